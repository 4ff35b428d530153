package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;

/**
 * Records that a promotion did not work for the member (thumb down).
 */
public interface PromotionRejectionContract extends BasePresenter {

    void dataToSetPromotionRejection(String authKey, String promotionAccounts, String promotionEvent);
}
