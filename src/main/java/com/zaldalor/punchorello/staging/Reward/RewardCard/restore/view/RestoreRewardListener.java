/*
 * Restore callbacks: success gets the server's message and status; progress and error hooks come
 * via ProgressCallback.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.restore.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

public interface RestoreRewardListener extends ProgressCallback {
    void onRestoreRewardSuccess(ErrorInfo errorInfo);

}
