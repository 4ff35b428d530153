/*
 * Collects what the sign-in and registration screens learn about an account, step by step, and
 * travels between them as one object. It extends Ticket; setHasMultiple writes the hasMultiple
 * field inherited from it. Every setter returns this, so a screen can build one in one expression,
 * such as new CompanyData().setPhone_no(p).setCountry_code(c). Fields never set stay null, 0 or
 * false. The accounts found for a phone number ride along in checkPhoneNoDataList.
 */
package com.zaldalor.model;

import java.util.List;

/**
 * What the sign-in screens know of the account being signed in or registered (extra "ticket").
 * The setters return the object so they can be chained.
 */
public class CompanyData extends Ticket {

    private String phone_no;
    /**
     * An int that stays 0 until setRegistration_type is called, so 0 also means it was never set.
     */
    private int registration_type;
    private String email;
    private String user_id;
    private String country_code;
    private String first_name;
    /**
     * Stays false until set, so an object built without checking the number reads as having no
     * valid phone.
     */
    private boolean valid_phone_no;
    private String phone_code;
    private String country_name;
    private String referral_code;
    private String contact_id;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * up here too.
     */
    private List<Company> checkPhoneNoDataList;

    public CompanyData setPhone_no(String phone_no) {
        this.phone_no = phone_no;
        return this;
    }

    public CompanyData setRegistration_type(int registration_type) {
        this.registration_type = registration_type;
        return this;
    }

    public CompanyData setEmail(String email) {
        this.email = email;
        return this;
    }

    public CompanyData setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public CompanyData setCountry_code(String country_code) {
        this.country_code = country_code;
        return this;
    }

    public CompanyData setFirst_name(String first_name) {
        this.first_name = first_name;
        return this;
    }

    public CompanyData setValid_phone_no(boolean valid_phone_no) {
        this.valid_phone_no = valid_phone_no;
        return this;
    }

    public CompanyData setPhone_code(String phone_code) {
        this.phone_code = phone_code;
        return this;
    }

    public CompanyData setCountry_name(String country_name) {
        this.country_name = country_name;
        return this;
    }

    public CompanyData setReferral_code(String referral_code) {
        this.referral_code = referral_code;
        return this;
    }

    public CompanyData setContact_id(String contact_id) {
        this.contact_id = contact_id;
        return this;
    }

    /**
     * Writes the hasMultiple field inherited from Ticket; this class has no getter of its own for
     * it.
     */
    public CompanyData setHasMultiple(boolean hasMultiple) {
        this.hasMultiple = hasMultiple;
        return this;
    }

    public CompanyData setCheckPhoneNoDataList(List<Company> checkPhoneNoDataList) {
        this.checkPhoneNoDataList = checkPhoneNoDataList;
        return this;
    }

    /**
     * Returns the stored list object, or null if setCheckPhoneNoDataList was never called.
     */
    public List<Company> getCheckPhoneNoDataList() {
        return checkPhoneNoDataList;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getFirst_name() {
        return first_name;
    }

    public boolean isValid_phone_no() {
        return valid_phone_no;
    }

    public int getRegistration_type() {
        return registration_type;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public String getEmail() {
        return email;
    }

    public String getContact_id() {
        return contact_id;
    }
}
