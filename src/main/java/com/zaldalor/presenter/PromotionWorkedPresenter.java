/*
 * Sends a set-promotion-worked request, made of an auth key, promotion accounts and an event
 * string, through a PromotionWorkedRequester while the view shows SET_PROMOTION_WORKED progress.
 * This presenter is the requester's listener: success, invalid response and network problems each
 * dismiss the indicator before calling the matching view method with the same key. Pausing the
 * screen dismisses the indicator and stops the request.
 */
package com.zaldalor.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.PromotionWorkedContract;
import com.zaldalor.listener.RedeemSuccessListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.network.PromotionWorkedRequestImpl;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionWorkedListener;
import com.zaldalor.service.PromotionWorkedRequester;

public class PromotionWorkedPresenter implements RedeemSuccessListener, PromotionWorkedContract {

    private PromotionWorkedListener view;
    private PromotionWorkedRequester requester;

    public PromotionWorkedPresenter(PromotionWorkedListener view) {

        this.view = view;
        requester = new PromotionWorkedRequestImpl();
    }

    @Override
    public void requestDataToSetPromotionWorked(String authKey, String promotionAccounts, String promotionEvent) {

        view.showProgress(ProgressKey.SET_PROMOTION_WORKED);
        // All three arguments are Strings passed on by position, so their order must match the
        // requester's signature; a swap would compile without warning.
        requester.requestDataForSetPromotionWorked(authKey,promotionAccounts,promotionEvent,this);
    }

    @Override
    public void onScreenPause() {

        view.dismissProgress(ProgressKey.SET_PROMOTION_WORKED);
        requester.stopRequest();
    }

    @Override
    public void onSuccess(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_PROMOTION_WORKED);
        view.onSetPromotionWorkedSuccess(ProgressKey.SET_PROMOTION_WORKED, errorInfo);
    }

    @Override
    public void onInvalidResponse(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_PROMOTION_WORKED);
        view.onInvalidResponse(ProgressKey.SET_PROMOTION_WORKED, errorInfo);
    }

    @Override
    public void onServerNetworkIssue(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_PROMOTION_WORKED);
        view.onServerNetworkIssue(ProgressKey.SET_PROMOTION_WORKED, errorInfo);
    }
}
