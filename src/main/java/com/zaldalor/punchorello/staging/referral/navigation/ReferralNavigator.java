/*
 * Adds moves to the rewards list and to one loyalty program's reward card on top of the
 * ProgressCallback methods.
 */
package com.zaldalor.punchorello.staging.referral.navigation;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.LoyaltyProgram;

public interface ReferralNavigator extends ProgressCallback {
    void navigateToMyRewards();

    void navigateToRewardCard(LoyaltyProgram loyaltyProgram);
}
