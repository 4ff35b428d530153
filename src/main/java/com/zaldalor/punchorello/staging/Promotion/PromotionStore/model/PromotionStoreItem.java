/*
 * Holds one store from the promotion-store reply, filled by Gson from the snake_case keys named in
 * each SerializedName. Numeric fields use boxed types, so a key missing from the JSON leaves them
 * null rather than zero. @Expose only matters when the Gson instance excludes unannotated fields.
 * Only the name, the address block and the two logo paths have getters, and the adapter reads
 * those four.
 */
package com.zaldalor.punchorello.staging.Promotion.PromotionStore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionStoreItem {

    @SerializedName("store_id")
    @Expose
    private Integer storeId;
    @SerializedName("store_name")
    @Expose
    private String storeName;

    @SerializedName("address_block")
    @Expose
    private String addressBlock;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("open_time")
    @Expose
    private String openTime;
    @SerializedName("brand_logo")
    @Expose
    private String brandLogo;
    @SerializedName("store_logo")
    @Expose
    private String storeLogo;
    @SerializedName("distance_km")
    @Expose
    private Integer distanceKm;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("latitude")
    @Expose
    private Double latitude;

    public String getAddressBlock() {
        return addressBlock;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }
}
