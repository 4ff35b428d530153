/*
 * Screen-facing contract: request starts the reset call, and onScreenPause, inherited from
 * BasePresenter, cancels it.
 */
package com.zaldalor.punchorello.staging.ForgotPassword.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.ForgotPassword.model.ForgotPasswordRequest;

public interface ForgotPasswordPresenter extends BasePresenter {

    void request(ForgotPasswordRequest request);
}
