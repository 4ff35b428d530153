/*
 * Presenter contract that sends a RegisterRequest, on top of whatever BasePresenter declares.
 */
package com.zaldalor.punchorello.staging.Register.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Register.model.RegisterRequest;

public interface RegisterContactPresenter extends BasePresenter {

    void request(RegisterRequest registerRequest);
}
