package com.zaldalor.punchorello.staging.Reward.RewardCard.detail;

import com.zaldalor.punchorello.staging.Reward.RewardCard.ui.FavoriteRewardsPage;

/**
 * The drawer's "My Favorites" page: the favourite reward cards of FavoriteRewardsPage.
 */
public class RewardCardDetailFragment extends FavoriteRewardsPage {

    public static RewardCardDetailFragment newInstance() {
        return new RewardCardDetailFragment();
    }
}
