/*
 * The restore call's reply body; RestoreRewardTask reads its status and message, which come from
 * ErrorInfo.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.restore.model;

import com.zaldalor.model.ErrorInfo;

public class RestoreRewardError extends ErrorInfo {

    protected RestoreRewardError() {
        super(null, null);
    }
}
