/*
 * Gson maps the data object of the setup-password reply onto these fields. Each SerializedName
 * ties a JSON key to a camel-case field, and a key absent from the JSON leaves its field null.
 * SetupPasswordPresenterImpl reads the fields back through the getters, whose snake-case names
 * follow the JSON keys, and copies them into a UserInfo. It passes the two lists to the view as
 * they are.
 */
package com.zaldalor.punchorello.staging.SetupPassword.response;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.ModuleInfo;
import com.zaldalor.model.PushSetting;

import java.util.List;

public class SetupData {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("address")
    private String address;
    @SerializedName("gender")
    private String gender;
    @SerializedName("address2")
    private String address2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("zipcode")
    private String zipcode;
    @SerializedName("country")
    private String country;
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("vendor_id")
    private String vendorId;
    @SerializedName("state_name")
    private String stateName;
    @SerializedName("title")
    private String title;
    @SerializedName("profile_image")
    private String profileImage;
    @SerializedName("email")
    private String email;
    @SerializedName("fax")
    private String fax;
    @SerializedName("phone")
    private String phone;
    @SerializedName("auth_key")
    private String authKey;
    @SerializedName("qrcode_prefix_text")
    private String qrcodePrefixText;

    /**
     * The JSON key settings is read back through getPushSettingsList.
     */
    @SerializedName("settings")
    private List<PushSetting> settings;

    /**
     * This key is read back through getModuleList, not through a getter named after the key.
     */
    @SerializedName("client_modules_codes")
    private List<ModuleInfo> clientModulesCodes;

    /**
     * This field is package-private but still filled, because Gson sets non-transient fields
     * whatever their access; getContact_id returns it.
     */
    @SerializedName("contact_id")
    String contactId;

    /**
     * The getters return the fields as stored, so null or empty values pass straight into
     * UserInfo.
     */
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

    public List<ModuleInfo> getModuleList() {
        return clientModulesCodes;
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
