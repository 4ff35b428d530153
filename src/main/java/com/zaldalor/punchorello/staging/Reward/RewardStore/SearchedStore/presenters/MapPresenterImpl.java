package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.presenters;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.views.StoreSearchCallback;
import com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.views.StoreSearchProgressCallback;

/**
 * The near-me store search. It is the same search call as ListPresenterImpl, reported under its
 * own progress key.
 */
public class MapPresenterImpl extends ListPresenterImpl implements MapPresenter {

    public MapPresenterImpl(StoreSearchCallback callback, StoreSearchProgressCallback progressCallback) {
        super(callback, progressCallback, ProgressKey.SEARCH_NEXUS_REWARD_STORE);
    }
}
