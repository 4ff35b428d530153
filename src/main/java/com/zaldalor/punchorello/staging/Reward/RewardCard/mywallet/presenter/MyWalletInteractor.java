/*
 * Contract through which a screen starts a wallet query; MyWalletPresenter implements it.
 */
package com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Reward.RewardCard.mywallet.model.MyWalletRequest;

public interface MyWalletInteractor extends BasePresenter {

    void request(MyWalletRequest request);

}
