/*
 * Receives MyWalletPresenter's results: the card list on success, or the server's error when it
 * reports no cards.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.FavRewardCard;

import java.util.List;

public interface MyWalletView extends ProgressCallback {

    void onSuccess(List<FavRewardCard> cardList);

    void onNoRewardCardsFound(ErrorInfo errorInfo);
}
