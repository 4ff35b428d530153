package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.views;

import com.zaldalor.base.ProgressCallback;

/**
 * Progress and error side of a store search.
 */
public interface StoreSearchProgressCallback extends ProgressCallback {
}
