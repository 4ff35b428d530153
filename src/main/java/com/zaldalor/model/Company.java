/*
 * Gson fills one account row of the check-phone reply, and the getters only read those values.
 * toString supplies the label the account list shows, so changing it changes what the member sees
 * when picking an account.
 */
package com.zaldalor.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One account found for a phone number (an item of the check-phone reply's data).
 */
public class Company implements Serializable {

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("country_code")
    private String country_code;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone_no")
    private String phone_no;

    /**
     * A primitive boolean, so a reply without this key reads as false.
     */
    @SerializedName("has_password")
    private boolean has_password;

    @SerializedName("company_name")
    private String company_name;

    public String getUser_id() {
        return user_id;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public boolean isHas_password() {
        return has_password;
    }

    public String getCompany_name() {
        return company_name;
    }

    /**
     * The row text of the account list: company name, else first name, else "Personal".
     */
    @Override
    public String toString() {
        // TextUtils.isEmpty treats null and "" alike. For example, a null company with a first
        // name set yields that first name, and both null or empty yield Personal.
        return TextUtils.isEmpty(company_name) ?
                TextUtils.isEmpty(first_name) ? "Personal" : first_name : company_name;
    }
}
