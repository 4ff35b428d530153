/*
 * Callbacks from FavoriteRewardTask: the cards on OK, the message and status on FAIL; progress and
 * error hooks come through ProgressCallback.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.favorites.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.FavRewardCard;

import java.util.List;

public interface FavoriteRewardView extends ProgressCallback {

    void onFavRewardCardsSuccess(List<FavRewardCard> cards);

    void onNoFavRewardCards(ErrorInfo errorInfo);

}
