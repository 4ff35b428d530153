/*
 * Contract for sending a password login; outcomes come back through the listener given to the
 * implementation.
 */
package com.zaldalor.punchorello.staging.Login.EmailLogin.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Login.EmailLogin.request.EmailLoginRequest;

public interface EmailLoginRequester extends BasePresenter {

    void request(EmailLoginRequest request);
}
