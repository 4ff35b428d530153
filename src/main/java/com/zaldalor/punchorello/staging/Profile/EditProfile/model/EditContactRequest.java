/*
 * Carries a contact edit as seventeen string fields that the constructor fills in one pass. There
 * are no getters or setters, so Gson's reflection over the annotated fields is what turns the
 * values into the JSON body.
 */
package com.zaldalor.punchorello.staging.Profile.EditProfile.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the edit contact call. country and state are codes; month, day and year are the birth
 * date parts and mob the birth month number ("1" to "12"). Values left null are not sent.
 */
public class EditContactRequest {

    @SerializedName("auth_key")
    private String authKey;
    @SerializedName("contact_id")
    private String contactId;
    @SerializedName("email")
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("gender")
    private String gender;
    /**
     * month, day and year are three separate strings, and nothing here checks that they form a
     * real date; month "2" with day "30" passes through unchanged.
     */
    @SerializedName("month")
    private String month;
    @SerializedName("day")
    private String day;
    @SerializedName("year")
    private String year;
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("country")
    private String country;
    @SerializedName("state")
    private String state;
    @SerializedName("city")
    private String city;
    @SerializedName("zipcode")
    private String zipcode;
    /**
     * mob is set on its own, and this class never copies month into mob or mob into month, so the
     * caller supplies both.
     */
    @SerializedName("mob")
    private String mob;

    /**
     * Every parameter is a positional String, so swapping two of them, such as city and state or
     * day and month, still compiles and sends the wrong values. The parameter order matches the
     * field order.
     */
    public EditContactRequest(String authKey, String contactId, String email, String firstName, String lastName,
                              String phone, String gender, String month, String day, String year, String address1,
                              String address2, String country, String state, String city, String zipcode, String mob) {
        this.authKey = authKey;
        this.contactId = contactId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.gender = gender;
        this.month = month;
        this.day = day;
        this.year = year;
        this.address1 = address1;
        this.address2 = address2;
        this.country = country;
        this.state = state;
        this.city = city;
        this.zipcode = zipcode;
        this.mob = mob;
    }
}
