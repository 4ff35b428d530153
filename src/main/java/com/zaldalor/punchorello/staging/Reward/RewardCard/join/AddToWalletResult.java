package com.zaldalor.punchorello.staging.Reward.RewardCard.join;

import com.zaldalor.model.ErrorInfo;

/**
 * Reply of the join call: status and message only, filled by Gson.
 */
public class AddToWalletResult extends ErrorInfo {

    protected AddToWalletResult() {
        super(null, null);
    }
}
