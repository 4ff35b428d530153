/*
 * Holds the member's profile as Gson-mapped fields, all of them Strings, so ids, dates and numbers
 * stay as text with no parsing or checks. Values come from Gson or from the positional
 * constructor. Getters read every field. Only email, first name, last name, profile image and
 * company name can be changed after creation. Serializable lets the whole object be passed as an
 * Intent extra.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in member: stored as Gson JSON in GlobalState ("validUserInfo"), read from the
 * profile reply and put in intents as "userInfo".
 */
public class UserInfo implements Serializable {

    /**
     * Gson fills this from "address1", or from "address" when that is the key present. If one
     * object holds both keys, the one that comes later wins. Serializing always writes "address1".
     */
    @SerializedName(value = "address1", alternate = {"address"})
    private String address1;
    @SerializedName("address2")
    private String address2;
    /**
     * This key and contact_id together name the member's session. HistoryPresenterImpl reads both
     * from the stored JSON to build its login-extension request.
     */
    @SerializedName("auth_key")
    private String auth_key;
    @SerializedName("city")
    private String city;
    @SerializedName("contact_id")
    private String contact_id;
    @SerializedName("country")
    private String country;
    @SerializedName("country_name")
    private String country_name;
    @SerializedName("dob")
    private String dob;
    @SerializedName("email")
    private String email;
    @SerializedName("fax")
    private String fax;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("profile_image")
    private String profile_image;
    @SerializedName("state")
    private String state;
    @SerializedName("state_name")
    private String state_name;
    @SerializedName("title")
    private String title;
    @SerializedName("vendor_id")
    private String vendor_id;
    @SerializedName("zipcode")
    private String zipcode;
    @SerializedName("qrcode_prefix_text")
    private String qrcode_prefix_text;
    @SerializedName("mob")
    private String mob;
    /**
     * This is not a constructor argument. It is set only by Gson or by setCompany_name, so an
     * object built with the constructor has it null until it is set.
     */
    @SerializedName("company_name")
    private String company_name;

    /**
     * Arguments by position; dob holds what the profile screens put there (month name or date),
     * mob the birth month number.
     */
    public UserInfo(String address1, String address2, String auth_key, String city, String contact_id,
                    String country, String country_name, String dob, String email, String fax,
                    String first_name, String gender, String last_name, String phone,
                    String profile_image, String state, String state_name, String title,
                    String vendor_id, String zipcode, String qrcode_prefix_text, String mob) {
        // Every argument is a String and is taken by position, so a swap still compiles. For
        // example, state and state_name sit side by side, and exchanging them would store the code
        // as the name.
        this.address1 = address1;
        this.address2 = address2;
        this.auth_key = auth_key;
        this.city = city;
        this.contact_id = contact_id;
        this.country = country;
        this.country_name = country_name;
        this.dob = dob;
        this.email = email;
        this.fax = fax;
        this.first_name = first_name;
        this.gender = gender;
        this.last_name = last_name;
        this.phone = phone;
        this.profile_image = profile_image;
        this.state = state;
        this.state_name = state_name;
        this.title = title;
        this.vendor_id = vendor_id;
        this.zipcode = zipcode;
        this.qrcode_prefix_text = qrcode_prefix_text;
        this.mob = mob;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public String getCity() {
        return city;
    }

    public String getContact_id() {
        return contact_id;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_name() {
        return country_name;
    }

    /**
     * Returned exactly as stored. Depending on which screen filled it, it may hold a month name or
     * a date, so callers must not assume one format.
     */
    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGender() {
        return gender;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getState() {
        return state;
    }

    public String getState_name() {
        return state_name;
    }

    public String getTitle() {
        return title;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getQrcode_prefix_text() {
        return qrcode_prefix_text;
    }

    public String getMob() {
        return mob;
    }

    public String getCompany_name() {
        return company_name;
    }

    /**
     * Changing this object does not change a JSON copy that is already stored. The stored
     * "validUserInfo" text reflects the change only after the object is serialized and stored
     * again.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Stores whatever path or URL text it is given; nothing here checks or rewrites it.
     */
    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
