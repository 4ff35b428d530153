package com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.model.FavoriteRewardRequest;

/**
 * Fetches the member's favourite reward cards; the outcome comes back through FavoriteRewardView.
 */
public interface FavoriteRewardPresenter extends BasePresenter {

    void request(FavoriteRewardRequest request);
}
