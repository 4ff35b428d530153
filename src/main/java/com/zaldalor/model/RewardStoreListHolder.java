package com.zaldalor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries a list of StoreLocation through fragment arguments; the StoreLocation twin of
 * StoreListHolder.
 */
public class RewardStoreListHolder implements Serializable {
    private List<StoreLocation> rewardStores = new ArrayList<>();

    public RewardStoreListHolder(List<StoreLocation> rewardStores) {
        this.rewardStores = rewardStores;
    }

    public List<StoreLocation> getRewardStoreList() {
        return rewardStores;
    }
}
