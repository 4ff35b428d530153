package com.zaldalor.punchorello.staging.Reward.RewardStore.SearchedStore.views;

import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.StoreSummary;

import java.util.List;

/**
 * Outcome of a store search: the stores found, or the server's message when there are none.
 */
public interface StoreSearchCallback {

    void onSuccess(List<StoreSummary> storeList);

    void onNoRewardStore(ErrorInfo errorInfo);
}
