/*
 * Presenter contract that sends one SetupRequest; onScreenPause comes from BasePresenter.
 */
package com.zaldalor.punchorello.staging.SetupPassword.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.SetupPassword.response.SetupRequest;

public interface SetupPasswordPresenter extends BasePresenter {

    void request(SetupRequest request);
}
