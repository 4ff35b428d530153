package com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model.StoreRequest;

/**
 * Subscribes the member to one store's news.
 */
public interface SubscribePresenter extends BasePresenter {

    void request(StoreRequest request);
}
