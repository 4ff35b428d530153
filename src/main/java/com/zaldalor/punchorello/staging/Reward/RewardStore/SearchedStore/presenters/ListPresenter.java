package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.presenters;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreRequest;

/**
 * Searches stores around a city or the member's position.
 */
public interface ListPresenter extends BasePresenter {

    void request(SearchRewardStoreRequest request);
}
