package com.zaldalor.callback;

/**
 * Told when the last card has been removed from a reward list.
 */
public interface EmptyRewardListener {
    void noRewardCard();
}
