/*
 * Holds the merchant's vendor ID, which Gson decodes from the vendor_id key.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

public class MerchantInfo {

    @SerializedName("vendor_id")
    private String vendorId;

    public String getVendorId() {
        return vendorId;
    }
}
