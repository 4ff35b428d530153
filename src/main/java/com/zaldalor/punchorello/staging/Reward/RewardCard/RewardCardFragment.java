package com.zaldalor.punchorello.staging.Reward.RewardCard;

import android.os.Bundle;

import com.zaldalor.model.RewardProgramBase;
import com.zaldalor.model.Vendor;

/**
 * The reward card page of the other app variants, where it is the "Reward" tab rather than a
 * "Home" tab. It shows the card the same way RewardHomeFragment does.
 */
public class RewardCardFragment extends RewardHomeFragment {

    /**
     * Implemented by the host, which keeps the card its other buttons act on.
     */
    public interface RewardCardListener extends HomeListener {
    }

    public static RewardCardFragment newInstance(RewardProgramBase rewardCard, Vendor vendor) {
        RewardCardFragment fragment = new RewardCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("rewardCard", rewardCard);
        args.putSerializable("vendor", vendor);
        fragment.setArguments(args);
        return fragment;
    }
}
