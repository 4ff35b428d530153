/*
 * Adds to the progress callbacks the success hook that receives the store locations from an OK
 * reply.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore.views;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.StoreLocation;

import java.util.List;

public interface OtherStoreListener extends ProgressCallback {
    public void onRewardStoresSuccess(List<StoreLocation> storeLocations);
}
