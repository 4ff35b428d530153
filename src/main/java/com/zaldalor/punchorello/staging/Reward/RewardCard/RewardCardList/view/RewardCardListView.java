package com.zaldalor.punchorello.staging.Reward.RewardCard.RewardCardList.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ConnectedCard;
import com.zaldalor.model.ErrorInfo;

import java.util.List;

/**
 * Screen side of the connected cards call; progress is keyed REWARD_CARD_LIST.
 */
public interface RewardCardListView extends ProgressCallback {

    void onRewardCardListSuccess(List<ConnectedCard> cards);

    void onNoRewardCards(ErrorInfo errorInfo);
}
