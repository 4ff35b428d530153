package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.presenters;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.models.SearchRewardStoreRequest;

/**
 * Searches stores near the member's position (the near-me search).
 */
public interface MapPresenter extends BasePresenter {

    void request(SearchRewardStoreRequest request);
}
