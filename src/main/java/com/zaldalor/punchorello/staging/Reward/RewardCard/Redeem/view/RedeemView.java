package com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.punchorello.staging.Reward.RewardCard.Redeem.model.RedeemResponse;

/**
 * Screen side of the redeem call; the reply carries the updated card.
 */
public interface RedeemView extends ProgressCallback {

    void onRedeemCardByClientSuccess(RedeemResponse redeemResponse);
}
