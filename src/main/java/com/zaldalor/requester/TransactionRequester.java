/*
 * Presenter contract that sends a FeedbackRequest on top of BasePresenter.
 */
package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.FeedbackRequest;

public interface TransactionRequester extends BasePresenter {

    void request(FeedbackRequest request);
}
