package com.zaldalor.contract;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Interest.model.SettingRequestBody;

/**
 * Loads the member's communication settings and interests.
 */
public interface SettingRequest extends BasePresenter {
    void request(SettingRequestBody requestBody);
}
