package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;

/**
 * Records that a promotion worked for the member (thumb up).
 */
public interface PromotionWorkedContract extends BasePresenter {

    void requestDataToSetPromotionWorked(String authKey, String promotionAccounts, String promotionEvent);
}
