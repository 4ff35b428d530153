package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.LoyaltyProgram;

/**
 * Screen side of the reward card call.
 */
public interface RewardCardView extends ProgressCallback {

    void onRewardCardSuccess(LoyaltyProgram rewardProgram);
}
