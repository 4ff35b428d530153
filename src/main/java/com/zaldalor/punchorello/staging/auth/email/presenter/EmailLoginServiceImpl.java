package com.zaldalor.punchorello.staging.auth.email.presenter;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.punchorello.staging.auth.email.view.LoginNavigator;

/**
 * Holds the screen that an e-mail check reports to; a pause takes down its progress.
 */
public class EmailLoginServiceImpl implements EmailLoginService {

    private LoginNavigator view;

    public EmailLoginServiceImpl(LoginNavigator view) {
        this.view = view;
    }

    @Override
    public void onScreenPause() {
        view.dismissProgress(ProgressKey.CHECK_USER);
    }
}
