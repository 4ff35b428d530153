/*
 * Gson model for one banner: its identity, vendor, date range and a list of banner items.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Info's about Banner
 */

public class Banner implements Serializable {

    /**
     * Only this list has a getter; the other fields are reached only through toString.
     */
    @SerializedName("banner_items")
    private java.util.List<BannerItem> banner_items;

    @SerializedName("banner_id")
    private String bannerId;

    @SerializedName("vendor_org_id")
    private String vendorOrgId;

    @SerializedName("banner_name")
    private String bannerName;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("banners")
    private String banners;

    public java.util.List<BannerItem> getBanner_items() {
        return banner_items;
    }

    /**
     * Prints every field in a fixed order that differs from the declaration order, under a generic
     * "ClassPojo" label.
     */
    @Override
    public String toString() {
        return "ClassPojo [banner_id = " + bannerId + ", end_date = " + endDate + ", banner_items = " + banner_items + ", vendor_org_id = " + vendorOrgId + ", banner_name = " + bannerName + ", start_date = " + startDate + ", banners = " + banners + "]";
    }
}
