/*
 * Gson body that sends the member's whole set of interest flags for one brand, each entry
 * serialized from a BrandInterest.
 */
package com.zaldalor.request;

import com.google.gson.annotations.SerializedName;
import com.zaldalor.model.BrandInterest;

import java.util.List;

/**
 * Body of the set customer interest call: every interest with its new flag.
 */
public class SetInterestRequest {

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
    @SerializedName("interests")
    private List<BrandInterest> interests;

    /**
     * The arguments follow the field order: auth key, brand id, contact id, interests.
     */
    public SetInterestRequest(String authKey, String brandId, String contactId, List<BrandInterest> interests) {
        this.authKey = authKey;
        this.brandId = brandId;
        this.contactId = contactId;
        this.interests = interests;
    }
}
