/*
 * Declares the presenter call that posts a reward-card request built for a store customer.
 */
package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.RewardCardForStoreCustomerRequest;

public interface RewardCardContract extends BasePresenter {

    void postDataForRewardCardForStoreCustomer(RewardCardForStoreCustomerRequest rewardCardForStoreCustomerRequest);
}
