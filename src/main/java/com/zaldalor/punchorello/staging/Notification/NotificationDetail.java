/*
 * Gson-mapped notification content returned by the mark-viewed call. MessageActivity reads the
 * store name, address block and message through the getters, whose names follow the JSON keys.
 */
package com.zaldalor.punchorello.staging.Notification;

import com.google.gson.annotations.SerializedName;

public class NotificationDetail {

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("address_block")
    private String addressBlock;

    @SerializedName("message")
    private String message;

    @SerializedName("created_date")
    private String createdDate;

    public String getAddress_block() {
        return addressBlock;
    }

    public String getMessage() {
        return message;
    }

    public String getStore_name() {
        return storeName;
    }
}
