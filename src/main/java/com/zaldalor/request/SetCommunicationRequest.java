/*
 * Gson body that sends the member's whole set of communication flags for one brand, each entry
 * serialized from a BrandSetting.
 */
package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.BrandSetting;

import java.util.List;

/**
 * Body of the set communication setting call: every communication type with its new flag.
 */
public class SetCommunicationRequest {

    @SerializedName("auth_key")
    private String authKey;

    @SerializedName("brand_id")
    private String brandId;

    @SerializedName("contact_id")
    private String contactId;

    /**
     * The list is stored as passed, without a copy, so changes to it before serialization appear
     * in the body.
     */
    @SerializedName("settings")
    private List<BrandSetting> settings;

    /**
     * The arguments follow the field order: auth key, brand id, contact id, settings.
     */
    public SetCommunicationRequest(String authKey, String brandId, String contactId, List<BrandSetting> settings) {
        this.authKey = authKey;
        this.brandId = brandId;
        this.contactId = contactId;
        this.settings = settings;
    }
}
