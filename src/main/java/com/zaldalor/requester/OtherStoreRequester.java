/*
 * Presenter contract that starts a RewardStoreRequest fetch, adding one method to BasePresenter.
 */
package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.models.RewardStoreRequest;

public interface OtherStoreRequester extends BasePresenter {

    void request(RewardStoreRequest request);

}
