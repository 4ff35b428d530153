package com.zaldalor.service;

import com.zaldalor.listener.RedeemSuccessListener;

/**
 * Runs the promotion worked (thumb up) request in the background.
 */
public interface PromotionWorkedRequester extends BaseRequester {
    void requestDataForSetPromotionWorked(String token, String storeId, String promotionId, RedeemSuccessListener redeemSuccessListener);
}
