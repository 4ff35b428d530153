package com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.model;

import com.zaldalor.model.ErrorInfo;

/**
 * Reply of the preferred-location and subscribe calls: status and message only, filled by Gson.
 */
public class StoreResult extends ErrorInfo {

    protected StoreResult() {
        super(null, null);
    }
}
