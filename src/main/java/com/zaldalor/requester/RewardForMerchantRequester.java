package com.zaldalor.requester;

/**
 * The reward-for-merchant requester under its presenter's name; see CardRequester.
 */
public interface RewardForMerchantRequester extends CardRequester {
}
