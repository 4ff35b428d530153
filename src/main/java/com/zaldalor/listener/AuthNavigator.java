package com.zaldalor.listener;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.response.GetMerchantSettingResponse;

/**
 * A start screen that fetches the merchant settings before it routes the member on.
 */
public interface AuthNavigator extends ProgressCallback {

    void onSuccess(GetMerchantSettingResponse response);
}
