/*
 * Envelope of a store-credit reply: a status string, a message and a list of StoreCredit entries.
 * The list stays null when the reply has no data key, and message has no getter.
 */
package com.zaldalor.punchorello.staging.storecredit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreCreditResponse {

    @SerializedName("data")
    @Expose
    private List<StoreCredit> data = null;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public List<StoreCredit> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

}
