/*
 * Presenter contract that sends one SocialLoginRequest; onScreenPause comes from BasePresenter.
 */
package com.zaldalor.punchorello.staging.auth.social.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.auth.social.model.SocialLoginRequest;

public interface SocialLoginService extends BasePresenter {

    void request(SocialLoginRequest request);
}
