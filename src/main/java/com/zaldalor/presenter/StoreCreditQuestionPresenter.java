/*
 * Submits a question and answer for a store credit card code through a
 * StoreCreditQuestionRequester, showing SET_STORE_CREDIT_QUESTION progress while the request runs.
 * On success, the requester's message string reaches the view along with the error info, and
 * invalid responses and network problems go to the view under the same key. Each callback and
 * onScreenPause dismiss progress first.
 */
package com.zaldalor.presenter;

import com.zaldalor.listener.SuccessWithMessageListener;
import com.zaldalor.contract.StoreCreditQuestionContract;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.network.StoreCreditQuestionRequestImpl;
import com.zaldalor.view.StoreCreditQuestionView;
import com.zaldalor.service.StoreCreditQuestionRequester;

public class StoreCreditQuestionPresenter implements SuccessWithMessageListener, StoreCreditQuestionContract
{
    private StoreCreditQuestionView view;
    private StoreCreditQuestionRequester requester;

    public StoreCreditQuestionPresenter(StoreCreditQuestionView view) {

        this.view = view;
        requester = new StoreCreditQuestionRequestImpl();
    }

    @Override
    public void onScreenPause() {

        view.dismissProgress(ProgressKey.SET_STORE_CREDIT_QUESTION);
        requester.stopRequest();
    }

    @Override
    public void onSuccess(ErrorInfo errorInfo, String message) {

        view.dismissProgress(ProgressKey.SET_STORE_CREDIT_QUESTION);
        // The argument order flips here: the listener gets (errorInfo, message) but the view takes
        // (message, errorInfo).
        view.onStoreCreditQuestionSuccess(message, errorInfo);
    }

    @Override
    public void onInvalidResponse(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_STORE_CREDIT_QUESTION);
        view.onInvalidResponse(ProgressKey.SET_STORE_CREDIT_QUESTION, errorInfo);
    }

    @Override
    public void onServerNetworkIssue(ErrorInfo errorInfo) {

        view.dismissProgress(ProgressKey.SET_STORE_CREDIT_QUESTION);
        view.onServerNetworkIssue(ProgressKey.SET_STORE_CREDIT_QUESTION, errorInfo);
    }

    @Override
    public void dataForSetStoreCreditQuestion(String key, String question, String answer, String storeCreditCardCode)
    {
        view.showProgress(ProgressKey.SET_STORE_CREDIT_QUESTION);
        // Key, question, answer and card code are all Strings passed by position, so their order
        // must match the requester's signature.
        requester.requestForSetStoreCreditQuestion(key, question, answer, storeCreditCardCode, this);
    }
}
