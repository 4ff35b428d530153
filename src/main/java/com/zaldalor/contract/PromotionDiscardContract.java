/*
 * Declares the presenter call that asks to discard a promotion for a user's order.
 */
package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.model.UserInfo;

public interface PromotionDiscardContract extends BasePresenter
{
    void dataForSetPromotionDiscardRequest(UserInfo userInfo, String orderId);
}
