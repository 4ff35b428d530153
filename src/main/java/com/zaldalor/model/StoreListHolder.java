/*
 * Serializable wrapper carrying a list of store summaries as one object.
 */
package com.zaldalor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreListHolder implements Serializable {
    private List<StoreSummary> rewardStores = new ArrayList<>();

    /**
     * The given list replaces the empty default; null makes getRewardStoreList return null.
     */
    public StoreListHolder(List<StoreSummary> rewardStores) {
        this.rewardStores = rewardStores;
    }

    public List<StoreSummary> getRewardStoreList() {
        return rewardStores;
    }
}
