/*
 * Presenter contract implemented by StatesPresenter to send a StatesRequest.
 */
package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.response.StatesRequest;

public interface StatesRequester extends BasePresenter {

    void request(StatesRequest request);
}
