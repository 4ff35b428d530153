/*
 * Reports a successful communication-setting save, plus the inherited error callbacks.
 */
package com.zaldalor.listener;

import com.zaldalor.model.ErrorInfo;

@Deprecated
public interface CommunicationSettingListener extends ErrorListener {
    void onSetCommunicationSettingSuccess(ErrorInfo errorInfo);
}
