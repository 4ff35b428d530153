/*
 * Activity hooks to focus a store on the map page or open its reward card.
 */
package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore;

import com.zaldalor.model.StoreSummary;

interface RewardStoreMapAndListHost {
    void setViewPager(StoreSummary storeSummary);

    void navigateToHome(StoreSummary storeSummary);
}
