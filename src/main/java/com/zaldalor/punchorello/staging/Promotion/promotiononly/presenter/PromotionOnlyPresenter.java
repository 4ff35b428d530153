package com.zaldalor.punchorello.staging.Promotion.promotiononly.presenter;

import com.zaldalor.punchorello.staging.Promotion.promotiononly.model.AddToMyPromotionRequest;

/**
 * Adds a promotion to the member's promotions.
 */
public interface PromotionOnlyPresenter {

    void request(AddToMyPromotionRequest request);
}
