/*
 * Presenter contract that sends a RewardContactRequest on top of BasePresenter.
 */
package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.RewardContactRequest;

public interface LoginRequester extends BasePresenter {

    void request(RewardContactRequest request);
}
