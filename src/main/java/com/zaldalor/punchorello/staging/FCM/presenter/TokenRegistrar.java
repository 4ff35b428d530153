/*
 * Presenter contract for sending a Firebase token request to the server.
 */
package com.zaldalor.punchorello.staging.FCM.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.FCM.model.TokenRequest;

public interface TokenRegistrar extends BasePresenter {

    void registerToken(TokenRequest token);

}
