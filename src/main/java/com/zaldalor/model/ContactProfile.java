/*
 * Gson model of a signed-in contact's profile, filled by matching each JSON key to its field. It
 * holds identity, address and contact details, the auth key, an image, a QR prefix, the enabled
 * modules and the push settings. Every getter returns the stored value or list as it is, with no
 * null handling. A key missing from the JSON leaves its field null. Nothing outside Gson writes
 * the fields.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactProfile {
    /**
     * Read through getModuleList, whose name differs from the JSON key.
     */
    @SerializedName("client_modules_codes")
    private List<ModuleInfo> clientModulesCodes;

    @SerializedName("city")
    private String city;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("phone")
    private String phone;

    @SerializedName("title")
    private String title;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("fax")
    private String fax;

    @SerializedName("address2")
    private String address2;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("zipcode")
    private String zipcode;

    @SerializedName("country")
    private String country;

    @SerializedName("address")
    private String address;

    @SerializedName("state_name")
    private String stateName;

    @SerializedName("state")
    private String state;

    @SerializedName("email")
    private String email;

    /**
     * Returned unchanged by getAuth_key; the class does no formatting or checks on it.
     */
    @SerializedName("auth_key")
    private String authKey;

    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly.
     */
    @SerializedName("contact_id")
    String contactId;

    @SerializedName("profile_image")
    private String profileImage;

    @SerializedName("gender")
    private String gender;

    @SerializedName("qrcode_prefix_text")
    private String qrcodePrefixText;

    /**
     * Read through getPushSettingsList; each PushSetting in it has setters, so callers can change
     * entries in this list.
     */
    @SerializedName(value = "settings")
    private List<PushSetting> settings;

    public String getAddress2() {
        return address2;
    }


    public String getAddress() {
        return address;
    }

    public String getAuth_key() {
        return authKey;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the list Gson built, so changes made by the caller show up in this profile.
     */
    public List<ModuleInfo> getModuleList() {
        return clientModulesCodes;
    }


    public String getContact_id() {
        return contactId;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_name() {
        return countryName;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getFirst_name() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLast_name() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfile_image() {
        return profileImage;
    }

    public List<PushSetting> getPushSettingsList() {
        return settings;
    }

    public String getState() {
        return state;
    }

    public String getState_name() {
        return stateName;
    }

    public String getTitle() {
        return title;
    }

    public String getVendor_id() {
        return vendorId;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getQrcode_prefix_text() {
        return qrcodePrefixText;
    }

}
