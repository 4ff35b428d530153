/*
 * Contract for requesting customer brand settings, given a request body and a listener for the
 * result.
 */
package com.zaldalor.service;

import com.zaldalor.listener.CustomerBrandSettingListener;
import com.zaldalor.punchorello.staging.Interest.model.SettingRequestBody;

@Deprecated
public interface BrandSettingsRequester extends BaseRequester {
    public void requestCustomerBrandSettings(SettingRequestBody body, CustomerBrandSettingListener callback);
}
