package com.zaldalor.punchorello.staging.Promotion.requester;

import com.zaldalor.request.PromotionRequest;

/**
 * Fetches one promotion with the member's own state of it.
 */
public interface GetPromotionRequester {

    void requestToGetPromotion(PromotionRequest request);
}
