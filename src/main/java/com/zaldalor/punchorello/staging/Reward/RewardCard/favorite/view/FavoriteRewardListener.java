package com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

/**
 * Screen side of the set-favourite call. On success it gets the program id that was sent and the
 * server's message.
 */
public interface FavoriteRewardListener extends ProgressCallback {

    void onSetFavRewardSuccess(String rewardProgramId, ErrorInfo message);
}
