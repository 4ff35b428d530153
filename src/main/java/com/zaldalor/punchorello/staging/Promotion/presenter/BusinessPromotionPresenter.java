package com.zaldalor.punchorello.staging.Promotion.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.MyPromotionsRequest;

/**
 * Loads one page of the member's promotions.
 */
public interface BusinessPromotionPresenter extends BasePresenter {

    void postDataToGetMyPromotions(MyPromotionsRequest request);
}
