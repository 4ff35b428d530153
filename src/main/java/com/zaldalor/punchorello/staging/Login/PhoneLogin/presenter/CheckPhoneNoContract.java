package com.zaldalor.punchorello.staging.Login.PhoneLogin.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.response.PhoneLoginRequest;

/**
 * Checks which accounts a phone number belongs to.
 */
public interface CheckPhoneNoContract extends BasePresenter {

    void request(PhoneLoginRequest request);
}
