/*
 * Holds the promotion id and the session key for the store lookup, set once in the constructor and
 * serialized by Gson under the annotated keys.
 */
package com.zaldalor.punchorello.staging.Promotion.PromotionStore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the stores where a promotion is valid.
 */
public class PromotionStoreRequest {

    @SerializedName("promotion_id")
    private String promotion_id;

    @SerializedName("auth_key")
    private String auth_key;

    public PromotionStoreRequest(String promotion_id, String auth_key) {
        this.promotion_id = promotion_id;
        this.auth_key = auth_key;
    }
}
