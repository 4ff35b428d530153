package com.zaldalor.punchorello.staging.Reward.RewardStore.preferredlocation.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

/**
 * Screen side of the preferred-location call; told with the server's message once the store is
 * the member's preferred store.
 */
public interface PreferredLocationListener extends ProgressCallback {

    void onPreferredLocationSuccess(ErrorInfo errorInfo);
}
