/*
 * Gson reply model for contact registration that maps the JSON keys status, data and message; the
 * presenter branches on status and builds the user from the data profile.
 */
package com.zaldalor.punchorello.staging.Register.model;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.ContactProfile;

public class RegisterContactResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    ContactProfile data;

    @SerializedName("message")
    private String message;

    public ContactProfile getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
