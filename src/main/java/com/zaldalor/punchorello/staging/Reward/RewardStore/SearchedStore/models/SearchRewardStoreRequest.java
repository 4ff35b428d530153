package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store search, passed to the store map and list screen as the "searchRewardStoreRequest" extra
 * and sent as the body of the search call. filter_by "RPSC" searches around a city (or the
 * current position), "RPSN" around the current position within distance km.
 */
public class SearchRewardStoreRequest implements Serializable {

    @SerializedName("city_name")
    private String city_name;

    @SerializedName("filter_by")
    private String filter_by;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("distance")
    private String distance;

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("merchant_name")
    private String merchant_name;

    @SerializedName("nexus_min")
    private String nexus_min;

    @SerializedName("nexus_max")
    private String nexus_max;

    @SerializedName("city")
    private String city;

    @SerializedName("current_latitude")
    private String current_latitude;

    @SerializedName("current_longitude")
    private String current_longitude;

    @SerializedName("is_first_time")
    private boolean is_first_time;

    public SearchRewardStoreRequest(String city_name, String filter_by, String latitude, String longitude,
                                    String distance, String contact_id, String category_id, String merchant_name,
                                    String nexus_min, String nexus_max, String city, String current_latitude,
                                    String current_longitude, boolean is_first_time) {
        this.city_name = city_name;
        this.filter_by = filter_by;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.contact_id = contact_id;
        this.category_id = category_id;
        this.merchant_name = merchant_name;
        this.nexus_min = nexus_min;
        this.nexus_max = nexus_max;
        this.city = city;
        this.current_latitude = current_latitude;
        this.current_longitude = current_longitude;
        this.is_first_time = is_first_time;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getFilter_by() {
        return filter_by;
    }

    /**
     * Set from the geocoded city before the search is sent.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
