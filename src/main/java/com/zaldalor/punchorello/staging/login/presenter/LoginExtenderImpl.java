package com.zaldalor.punchorello.staging.login.presenter;

import com.zaldalor.punchorello.staging.session.listener.ExtendLoginListener;

/**
 * The one login extension (session.service.LoginExtenderImpl) under this package's name.
 */
public class LoginExtenderImpl extends com.zaldalor.punchorello.staging.session.service.LoginExtenderImpl
        implements LoginExtender {

    public LoginExtenderImpl(ExtendLoginListener listener) {
        super(listener);
    }
}
