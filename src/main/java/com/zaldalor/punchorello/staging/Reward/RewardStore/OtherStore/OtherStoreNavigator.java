/*
 * Lets this package's fragments ask the host activity to go home or show map directions.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.OtherStore;

import com.zaldalor.model.StoreLocation;

import java.util.List;

interface OtherStoreNavigator {

    void navigateToHome();

    void setViewPager(StoreLocation myLocation, List<StoreLocation> storeLocationList);
}
