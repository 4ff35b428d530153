package com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request.SetFavoriteRewardParams;

/**
 * Marks or unmarks the member's card of a program as a favourite.
 */
public interface FavoriteRewardRequester extends BasePresenter {

    void request(SetFavoriteRewardParams params);
}
