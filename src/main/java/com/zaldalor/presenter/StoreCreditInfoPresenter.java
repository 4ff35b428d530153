/*
 * Fetches store credit information for a QR code and a coupon code through a
 * StoreCreditInfoRequester, passing an authentication key and a coupon action along unchanged. The
 * view shows GET_STORE_CREDIT_INFO progress until a callback clears it. On success the view
 * receives the error info and an ActionResult, and failures are passed on under the same key.
 * onScreenPause clears the indicator and stops the pending request.
 */
package com.zaldalor.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.contract.StoreCreditInfoContract;
import com.zaldalor.listener.ReceiptSuccessListener;
import com.zaldalor.model.ActionResult;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.network.StoreCreditInfoRequestImpl;
import com.zaldalor.view.StoreCreditInfoCallback;
import com.zaldalor.service.StoreCreditInfoRequester;

public class StoreCreditInfoPresenter implements ReceiptSuccessListener, StoreCreditInfoContract
{

    private StoreCreditInfoCallback view;
    private StoreCreditInfoRequester requester;

    public StoreCreditInfoPresenter(StoreCreditInfoCallback view) {

        this.view = view;
        requester = new StoreCreditInfoRequestImpl();
    }

    @Override
    public void dataToGetStoreCreditInfo(String qrCode, String couponCode, String authenticationKey, String couponAction) {

        view.showProgress(ProgressKey.GET_STORE_CREDIT_INFO);
        // The requester takes this presenter as its ReceiptSuccessListener, whose onSuccess
        // carries the ActionResult passed on below.
        requester.requestToGetStoreCreditInfo(qrCode, couponCode, authenticationKey, couponAction,this);
    }

    @Override
    public void onScreenPause()
    {

        view.dismissProgress(ProgressKey.GET_STORE_CREDIT_INFO);
        requester.stopRequest();
    }

    @Override
    public void onSuccess(ErrorInfo errorInfo, ActionResult actionResult) {

        view.dismissProgress(ProgressKey.GET_STORE_CREDIT_INFO);
        view.onGetStoreCreditInfoSuccess(ProgressKey.GET_STORE_CREDIT_INFO,errorInfo, actionResult);
    }

    @Override
    public void onInvalidResponse(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.GET_STORE_CREDIT_INFO);
        view.onInvalidResponse(ProgressKey.GET_STORE_CREDIT_INFO, errorInfo);
    }

    @Override
    public void onServerNetworkIssue(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.GET_STORE_CREDIT_INFO);
        view.onServerNetworkIssue(ProgressKey.GET_STORE_CREDIT_INFO, errorInfo);
    }
}
