/*
 * Serializable base for the point and punch reward cards, holding the fields both share. Gson also
 * fills superclass fields from the same JSON object, so a subclass instance carries these values
 * too. It holds program and card IDs, vendor and store identity, dates, status text, terms and
 * images. Every field is a string, so dates, counts and yes/no values come through unparsed; for
 * example, stores_count "3" has to be parsed before it can be compared as a number. Only
 * is_favorite and reward_card_id have setters, so those two can be updated on a live object.
 * Getters return raw values, null when a key is absent.
 */
package com.zaldalor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Silences the inspection that would mark these fields final; Gson sets them by reflection and two
 * of them also have setters.
 */
@SuppressWarnings("CanBeFinal")
public class RewardProgramBase implements Serializable {
    @SerializedName("address_block")
    private String addressBlock;

    @SerializedName("reward_program_id")
    private String rewardProgramId;

    @SerializedName("reward_program_name")
    private String rewardProgramName;

    @SerializedName("vendor_id")
    private String vendorId;

    /**
     * Favorite state as text; setIs_favorite can overwrite it without a fresh parse.
     */
    @SerializedName("is_favorite")
    private String isFavorite;

    /**
     * A count sent as a string; getStores_count returns it unparsed.
     */
    @SerializedName("stores_count")
    private String storesCount;

    /**
     * Writable through setReward_card_id, so a card ID assigned later can be stored on the
     * existing object.
     */
    @SerializedName("reward_card_id")
    private String rewardCardId;

    @SerializedName("reward_card_number")
    private String rewardCardNumber;

    @SerializedName("vendor_name")
    private String vendorName;

    @SerializedName("store_id")
    private String storeId;

    @SerializedName("contact_id")
    private String contactId;

    @SerializedName("user_email")
    private String userEmail;

    /**
     * Several date fields follow, all plain strings with whatever format the server sends; nothing
     * here parses or checks their order.
     */
    @SerializedName("redeem_date")
    private String redeemDate;

    @SerializedName("program_status")
    private String programStatus;

    @SerializedName("redeemable_status")
    private String redeemableStatus;

    @SerializedName("program_start_date")
    private String programStartDate;

    @SerializedName("program_end_date")
    private String programEndDate;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("redeemable_thru_date")
    private String redeemableThruDate;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("last_transaction")
    private String lastTransaction;

    /**
     * Expiry is reported by the server as text, not worked out from the dates here.
     */
    @SerializedName("is_program_expired")
    private String isProgramExpired;

    @SerializedName("program_details")
    private String programDetails;

    @SerializedName("program_terms")
    private String programTerms;

    @SerializedName("visit_duration")
    private String visitDuration;

    @SerializedName("reward_background_img")
    private String rewardBackgroundImg;

    @SerializedName("reward_logo_img")
    private String rewardLogoImg;

    @SerializedName("reward_offering")
    private String rewardOffering;

    public String getAddress_block() {
        return addressBlock;
    }

    public String getContact_id() {
        return contactId;
    }

    public String getEnd_date() {
        return endDate;
    }

    public String getIs_favorite() {
        return isFavorite;
    }

    /**
     * Accepts any string, including null, and stores it unchanged.
     */
    public void setIs_favorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getProgram_details() {
        return programDetails;
    }

    public String getProgram_terms() {
        return programTerms;
    }

    public String getRedeemable_thru_date() {
        return redeemableThruDate;
    }

    public String getReward_background_img() {
        return rewardBackgroundImg;
    }

    public String getReward_card_id() {
        return rewardCardId;
    }
    /**
     * Replaces the card ID on this object only, whether it came from Gson or an earlier set.
     */
    public void setReward_card_id(String rewardCardId) {
        this.rewardCardId = rewardCardId;
    }

    public String getReward_offering() {
        return rewardOffering;
    }

    public String getReward_program_id() {
        return rewardProgramId;
    }

    public String getReward_program_name() {
        return rewardProgramName;
    }

    public String getStore_id() {
        return storeId;
    }

    public String getStores_count() {
        return storesCount;
    }

    public String getVendor_id() {
        return vendorId;
    }
}
