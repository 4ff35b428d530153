package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.LoyaltyProgram;

/**
 * Screen side of the merchant program call.
 */
public interface RewardForMerchantView extends ProgressCallback {

    void onRewardForMerchantSuccess(LoyaltyProgram rewardProgram);
}
