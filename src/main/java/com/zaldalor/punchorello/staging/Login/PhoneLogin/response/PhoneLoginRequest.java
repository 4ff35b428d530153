package com.zaldalor.punchorello.staging.Login.PhoneLogin.response;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the check-phone request. The pre-login screen sends only the number, so first_name and
 * phone_code may be null.
 */
public class PhoneLoginRequest {

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("phone_code")
    private String phone_code;

    @SerializedName("phone_no")
    private String phone_no;

    public PhoneLoginRequest(String first_name, String phone_code, String phone_no) {
        this.first_name = first_name;
        this.phone_code = phone_code;
        this.phone_no = phone_no;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public String getPhone_no() {
        return phone_no;
    }
}
