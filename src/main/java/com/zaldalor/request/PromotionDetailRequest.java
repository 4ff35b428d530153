package com.zaldalor.request;

/**
 * The "IndividualPromotionRequest" extra that opens one promotion after login (PhoneLoginActivity);
 * the same request as IndividualPromotionRequest.
 */
public class PromotionDetailRequest extends IndividualPromotionRequest {

    public PromotionDetailRequest(String promotion_id, String contact_id, String auth_key) {
        super(promotion_id, contact_id, auth_key);
    }
}
