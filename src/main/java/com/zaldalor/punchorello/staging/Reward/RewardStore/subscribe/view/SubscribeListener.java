package com.zaldalor.punchorello.staging.Reward.RewardStore.subscribe.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

/**
 * Screen side of the subscribe call; told with the server's message once the member is
 * subscribed to the store.
 */
public interface SubscribeListener extends ProgressCallback {

    void onSubscribeSuccess(ErrorInfo errorInfo);
}
