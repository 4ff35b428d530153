/*
 * Contract for discarding a promotion for a user, with a success callback and a way to cancel.
 */
package com.zaldalor.service;

import com.zaldalor.listener.DefaultSuccessListener;
import com.zaldalor.model.UserInfo;

public interface PromotionDiscardRequester {
    void requestDataToSetPromotionDiscard(UserInfo userInfo, String promotionId, DefaultSuccessListener getPromotionsListener);
    void stopRequest();
}
