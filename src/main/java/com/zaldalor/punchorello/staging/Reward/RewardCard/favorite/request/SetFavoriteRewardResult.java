package com.zaldalor.punchorello.staging.Reward.RewardCard.favorite.request;

import com.zaldalor.model.ErrorInfo;

/**
 * Reply of the set-favourite call: status and message only, filled by Gson.
 */
public class SetFavoriteRewardResult extends ErrorInfo {

    protected SetFavoriteRewardResult() {
        super(null, null);
    }
}
