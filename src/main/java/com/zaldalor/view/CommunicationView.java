package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

/**
 * Told the server's answer once the communication settings are saved.
 */
public interface CommunicationView extends ProgressCallback {
    void onSetCommunicationSettingSuccess(ErrorInfo errorInfo);
}
