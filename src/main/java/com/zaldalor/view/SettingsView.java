package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.PushSetting;

import java.util.List;

/**
 * Told the member's push settings fetched from the server.
 */
public interface SettingsView extends ProgressCallback {
    void onGetCustomerSettingsSuccess(List<PushSetting> settings);
}
