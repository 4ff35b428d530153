/*
 * Submits a promotion rejection, built from an auth key, promotion accounts and an event string,
 * through a PromotionRejectionRequester while the view shows SET_PROMOTION_REJECTION progress. The
 * presenter registers itself as the listener. Each outcome (success, invalid response or network
 * problem) first dismisses that progress and then calls the matching view method. onScreenPause
 * clears the indicator and stops the request.
 */
package com.zaldalor.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.PromotionRejectionContract;
import com.zaldalor.listener.PromotionSuccessListener;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.network.PromotionRejectionRequestImpl;
import com.zaldalor.punchorello.staging.Promotion.callback.PromotionRejectionListener;
import com.zaldalor.service.PromotionRejectionRequester;

public class PromotionRejectionPresenter implements PromotionSuccessListener, PromotionRejectionContract{

    private PromotionRejectionListener view;
    private PromotionRejectionRequester requester;

    public PromotionRejectionPresenter(PromotionRejectionListener view) {

        this.view = view;
        requester = new PromotionRejectionRequestImpl();
    }

    @Override
    public void dataToSetPromotionRejection(String authKey, String promotionAccounts, String promotionEvent) {

        view.showProgress(ProgressKey.SET_PROMOTION_REJECTION);
        // The arguments are passed on in the same order without checks, and all three are Strings,
        // so a swapped pair would compile without warning.
        requester.requestDataForSetPromotionRejection(authKey,promotionAccounts,promotionEvent,this);
    }

    @Override
    public void onScreenPause() {

        view.dismissProgress(ProgressKey.SET_PROMOTION_REJECTION);
        requester.stopRequest();
    }

    @Override
    public void onSuccess(ErrorInfo errorInfo)
    {
        view.dismissProgress(ProgressKey.SET_PROMOTION_REJECTION);
        view.onSetPromotionRejectionSuccess(ProgressKey.SET_PROMOTION_REJECTION, errorInfo);
    }

    @Override
    public void onInvalidResponse(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_PROMOTION_REJECTION);
        view.onInvalidResponse(ProgressKey.SET_PROMOTION_REJECTION, errorInfo);
    }

    @Override
    public void onServerNetworkIssue(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_PROMOTION_REJECTION);
        view.onServerNetworkIssue(ProgressKey.SET_PROMOTION_REJECTION, errorInfo);
    }
}
