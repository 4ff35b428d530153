/*
 * Presenter contract implemented by UserContactPresenter to send a UserContactRequest.
 */
package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.UserContactRequest;

public interface UserContactRequester extends BasePresenter {

    void request(UserContactRequest request);
}
