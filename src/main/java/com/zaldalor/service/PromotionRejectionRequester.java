package com.zaldalor.service;

import com.zaldalor.listener.PromotionSuccessListener;

/**
 * Runs the promotion rejection (thumb down) request in the background.
 */
public interface PromotionRejectionRequester extends BaseRequester {
    void requestDataForSetPromotionRejection(String token, String storeId, String promotionId, PromotionSuccessListener promotionSuccessListener);
}
