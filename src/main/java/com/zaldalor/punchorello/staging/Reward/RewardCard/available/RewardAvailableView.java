/*
 * Callbacks from RewardAvailableTask: promotions on OK, message and status on other non-auth
 * statuses; progress and error hooks come from ProgressCallback.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.available;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.PromotionSummary;

import java.util.List;

public interface RewardAvailableView extends ProgressCallback {

    void onRewardAvailableSuccess(List<PromotionSummary> promotions);

    void onRewardAvailableFinished(ErrorInfo errorInfo);
}
