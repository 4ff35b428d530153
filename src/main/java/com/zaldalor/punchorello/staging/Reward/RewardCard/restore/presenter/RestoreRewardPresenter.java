package com.zaldalor.punchorello.staging.Reward.RewardCard.restore.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model.RestoreRewardParams;

/**
 * Moves one archived card back into the wallet; the outcome comes back through
 * RestoreRewardListener.
 */
public interface RestoreRewardPresenter extends BasePresenter {

    void request(RestoreRewardParams request);
}
