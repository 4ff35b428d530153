/*
 * Contract for starting the available-rewards request; RewardAvailableTask implements it.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.available;

import com.zaldalor.base.BasePresenter;

public interface RewardAvailablePresenter extends BasePresenter {

    void request(RewardAvailableRequest request);
}
