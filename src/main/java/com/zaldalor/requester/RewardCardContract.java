package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.RewardCardRequest;

public interface RewardCardContract extends BasePresenter {

    /**
     * Loads one reward card; the result comes back through RewardCardView.
     */
    void request(RewardCardRequest request);
}
