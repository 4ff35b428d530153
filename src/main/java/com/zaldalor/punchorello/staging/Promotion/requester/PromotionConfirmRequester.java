package com.zaldalor.punchorello.staging.Promotion.requester;

import com.zaldalor.request.PromotionStatusRequest;

/**
 * Sends the member's accept or reject answer to a promotion.
 */
public interface PromotionConfirmRequester {

    void request(PromotionStatusRequest request);
}
