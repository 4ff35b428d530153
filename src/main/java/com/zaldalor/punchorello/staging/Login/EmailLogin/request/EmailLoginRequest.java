package com.zaldalor.punchorello.staging.Login.EmailLogin.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login request: the password for the account user_id.
 */
public class EmailLoginRequest {

    @SerializedName("password")
    private String password;

    @SerializedName("user_id")
    private String user_id;

    public EmailLoginRequest(String password, String user_id) {
        this.password = password;
        this.user_id = user_id;
    }

    public String getPassword() {
        return password;
    }
}
