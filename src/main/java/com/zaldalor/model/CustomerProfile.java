/*
 * Holds a customer's profile as Gson decodes it from a JSON object, with each field bound to its
 * key by @SerializedName. The class declares only getters and no setters or explicit constructor,
 * so Gson fills the fields by reflection. Any key missing from the JSON leaves its field null, so
 * callers should check values before use. Getter names follow the JSON keys (getFirst_name) rather
 * than the field names. Nested merchant data and the module and push-setting arrays are decoded
 * into MerchantInfo, ModuleInfo and PushSetting objects.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerProfile {

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("address")
    private String address;

    @SerializedName("address2")
    private String address2;

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("city")
    private String city;

    /**
     * Decoded from the client_modules_codes array and exposed through getModuleList, so the getter
     * name does not match the key.
     */
    @SerializedName("client_modules_codes")
    private List<ModuleInfo> clientModulesCodes;

    /**
     * Filled from the JSON key settings and read through getPushSettingsList.
     */
    @SerializedName("settings")
    private List<PushSetting> settings;

    @SerializedName("contact_id")
    String contactId;

    @SerializedName("country")
    private String country;

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("email")
    private String email;

    @SerializedName("fax")
    private String fax;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("phone")
    private String phone;

    @SerializedName("profile_image")
    private String profileImage;

    @SerializedName("state")
    private String state;

    @SerializedName("state_name")
    private String stateName;

    @SerializedName("title")
    private String title;

    @SerializedName("zipcode")
    private String zipcode;

    @SerializedName("qrcode_prefix_text")
    private String qrcodePrefixText;

    /**
     * Nested object decoded into MerchantInfo, through which the merchant's vendor ID is read,
     * since this class declares no getter for its own vendorId.
     */
    @SerializedName("merchant")
    private MerchantInfo merchant;

    public MerchantInfo getMerchant() {
        return merchant;
    }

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
     * Returns the stored list itself, not a copy, so a caller's changes show in this profile; it
     * is null when the key was absent.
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

    public String getZipcode() {
        return zipcode;
    }


    public String getQrcode_prefix_text() {
        return qrcodePrefixText;
    }
}
