package com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.interactor;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model.RedeemRequest;

/**
 * Sends one redemption; the outcome comes back through RedeemView.
 */
public interface RedeemInteractor extends BasePresenter {

    void request(RedeemRequest redeemRequest);
}
