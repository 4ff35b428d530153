package com.zaldalor.punchorello.staging.Reward.RewardCard.restore.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.FavRewardCard;

import java.util.List;

/**
 * Screen side of the archived cards call; progress is keyed MY_ARCHIVE.
 */
public interface MyArchiveView extends ProgressCallback {

    void onArchiveSuccess(List<FavRewardCard> cards);

    void onNoArchivedCards(ErrorInfo errorInfo);
}
