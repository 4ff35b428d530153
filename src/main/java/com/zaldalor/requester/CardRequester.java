/*
 * Presenter contract that adds a reward-for-merchant request to BasePresenter.
 */
package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.RewardForMerchantRequest;

public interface CardRequester extends BasePresenter {

    void request(RewardForMerchantRequest request);

}
