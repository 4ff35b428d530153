package com.zaldalor.punchorello.staging.settings.service;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.settings.model.SetCustomerSettingRequest;

/**
 * Switches one push setting of the member on or off.
 */
public interface CustomerSettingPresenter extends BasePresenter {
    void request(SetCustomerSettingRequest request);
}
