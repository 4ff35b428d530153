package com.zaldalor.punchorello.staging.Promotion.promotiononly.model;

import com.google.gson.annotations.SerializedName;

/**
 * Adds a promotion to the member's promotions. store_id is the promotion's store, or null when
 * added from the store's promotion list.
 */
public class AddToMyPromotionRequest {

    @SerializedName("auth_key")
    private String auth_key;

    @SerializedName("contact_id")
    private String contact_id;

    @SerializedName("promotion_id")
    private String promotion_id;

    @SerializedName("store_id")
    private String store_id;

    public AddToMyPromotionRequest(String auth_key, String contact_id, String promotion_id, String store_id) {
        this.auth_key = auth_key;
        this.contact_id = contact_id;
        this.promotion_id = promotion_id;
        this.store_id = store_id;
    }
}
