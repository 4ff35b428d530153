/*
 * Gson body for the customer brand settings call. Each field is written under its snake_case key,
 * and there are no getters, so the object only carries values out.
 */
package com.zaldalor.punchorello.staging.Interest.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the customer brand settings call. brand_id null means this app's merchant.
 */
public class SettingRequestBody {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("contact_id")
    private String contactId;

    /**
     * Passing null here asks for the app's own merchant rather than a single brand.
     */
    @SerializedName("brand_id")
    private String brandId;

    /**
     * Arguments are positional, with the vendor before the contact, and the order differs from the
     * key order of other request bodies.
     */
    public SettingRequestBody(String authKey, String vendorId, String contactId, String brandId) {
        this.authKey = authKey;
        this.vendorId = vendorId;
        this.contactId = contactId;
        this.brandId = brandId;
    }
}
