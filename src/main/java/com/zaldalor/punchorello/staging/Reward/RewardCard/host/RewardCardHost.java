package com.zaldalor.punchorello.staging.Reward.RewardCard.host;

/**
 * The drawer's "My Archives" page: the archived cards of ui.RewardCardHost.
 */
public class RewardCardHost extends com.zaldalor.punchorello.staging.Reward.RewardCard.ui.RewardCardHost {

    public static RewardCardHost newInstance() {
        return new RewardCardHost();
    }
}
