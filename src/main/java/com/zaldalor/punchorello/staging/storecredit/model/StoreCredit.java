/*
 * Store-credit entry that Gson reads from a response. All five fields are strings, including
 * balance and valid date, so callers must parse or format them on their own.
 */
package com.zaldalor.punchorello.staging.storecredit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreCredit {

    @SerializedName("address_block")
    @Expose
    private String addressBlock;
    @SerializedName("balance")
    @Expose
    private String balance;
    /**
     * Kept apart from balance, so a display shows the symbol and the amount separately.
     */
    @SerializedName("currency_symbol")
    @Expose
    private String currencySymbol;
    @SerializedName("store_name")
    @Expose
    private String storeName;
    @SerializedName("valid_date")
    @Expose
    private String validDate;

    public String getAddressBlock() {
        return addressBlock;
    }

    public String getBalance() {
        return balance;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getValidDate() {
        return validDate;
    }

}
