/*
 * Holds a registration as thirteen fields, set once by the constructor and serialized by Gson
 * under the annotated keys. Only the country code, email and password can be read back through
 * getters; the other fields have none.
 */
package com.zaldalor.punchorello.staging.Register.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the contact registration. The birthday is asked by month only, so birth_day and
 * birth_year are null and the month goes both to birth_month and to mob (month of birth).
 */
public class RegisterRequest {

    @SerializedName("country_code")
    private String country_code;

    @SerializedName("birth_day")
    private String birth_day;

    @SerializedName("birth_month")
    private String birth_month;

    @SerializedName("birth_year")
    private String birth_year;

    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("middle_name")
    private String middle_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("password")
    private String password;

    @SerializedName("phone")
    private String phone;

    /**
     * This is the only non-String field. Gson writes it as a JSON true or false, and as a
     * primitive it cannot be null, so the key is sent whatever the caller passes.
     */
    @SerializedName("promotion_email_opt_in")
    private boolean promotion_email_opt_in;

    @SerializedName("mob")
    private String mob;

    @SerializedName("referral_code")
    private String referral_code;

    /**
     * Twelve String parameters surround one boolean, so swapping two of them, such as first_name
     * and last_name or birth_month and mob, compiles without error.
     */
    public RegisterRequest(String country_code, String birth_day, String birth_month, String birth_year, String email,
                           String first_name, String middle_name, String last_name, String password, String phone,
                           boolean promotion_email_opt_in, String mob, String referral_code) {
        this.country_code = country_code;
        this.birth_day = birth_day;
        this.birth_month = birth_month;
        this.birth_year = birth_year;
        this.email = email;
        this.first_name = first_name;
        this.middle_name = middle_name;
        this.last_name = last_name;
        this.password = password;
        this.phone = phone;
        this.promotion_email_opt_in = promotion_email_opt_in;
        this.mob = mob;
        this.referral_code = referral_code;
    }

    /**
     * Only these three fields have getters.
     */
    public String getCountry_code() {
        return country_code;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
