package com.zaldalor.punchorello.staging.auth.email.presenter;

import com.zaldalor.base.BasePresenter;

/**
 * The e-mail check of the sign-in screen (CHECK_USER).
 */
public interface EmailLoginService extends BasePresenter {
}
