/*
 * Gson-mapped reply to the phone check: a status string that CheckPhoneNoPresenter branches on, a
 * message shown on FAIL or NOT_FOUND, and the companies that match the phone number.
 */
package com.zaldalor.punchorello.staging.Login.PhoneLogin.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.Company;

import java.util.List;

public class CheckPhoneResponse {

    @SerializedName("status")
    private String status;


    @SerializedName("message")
    private String message;


    @SerializedName("data")
    private List<Company> data;

    public List<Company> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
