package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.LoyaltyProgram;

/**
 * Screen side of the current transaction call, the member's home program.
 */
public interface CurrentTransactionView extends ProgressCallback {

    void onCurrentTransactionSuccess(LoyaltyProgram rewardProgram);
}
