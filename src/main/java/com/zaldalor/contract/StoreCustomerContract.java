package com.zaldalor.contract;

/**
 * The reward card screen's name for the store-customer card request; the same contract as
 * RewardCardContract.
 */
public interface StoreCustomerContract extends RewardCardContract {
}
