package com.zaldalor.punchorello.staging.History.shopping.model;

import com.google.gson.annotations.SerializedName;

/**
 * One purchase or consignment sale. total_amount is a number as text (or empty);
 * transaction_time is in the "/Date(ms)/" form.
 */
public class ShoppingHistoryItem {

    @SerializedName("inventory_transaction_id")
    private String inventory_transaction_id;

    @SerializedName("total_amount")
    private String total_amount;

    @SerializedName("location_name")
    private String location_name;

    @SerializedName("transaction_time")
    private String transaction_time;

    public String getInventory_transaction_id() {
        return inventory_transaction_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getTransaction_time() {
        return transaction_time;
    }
}
