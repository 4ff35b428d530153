package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.LoyaltyProgram;

/**
 * Screen side of the store-customer card call.
 */
public interface RewardCardForStoreCustomerView extends ProgressCallback {

    void onRewardCardForStoreCustomerSuccess(LoyaltyProgram rewardProgram);
}
