package com.zaldalor.punchorello.staging.Login.PhoneLogin.presenter;

import com.zaldalor.punchorello.staging.Login.PhoneLogin.view.PhoneLoginView;

/**
 * The phone check as the phone-login screen names it; CheckPhoneNoPresenter does the work.
 */
public class CheckPhoneNoPresenterImpl extends CheckPhoneNoPresenter {

    public CheckPhoneNoPresenterImpl(PhoneLoginView view) {
        super(view);
    }
}
