package com.zaldalor.punchorello.staging.Promotion.promotiononly.request;

import com.zaldalor.punchorello.staging.Promotion.promotiononly.model.AddToMyPromotionRequest;

/**
 * The add-to-my-promotions request under the name the store's promotion list uses.
 */
public class AddToPromotionRequest extends AddToMyPromotionRequest {

    public AddToPromotionRequest(String auth_key, String contact_id, String promotion_id, String store_id) {
        super(auth_key, contact_id, promotion_id, store_id);
    }
}
