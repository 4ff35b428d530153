/*
 * Success callback that also hands back a message string.
 */
package com.zaldalor.listener;

import com.zaldalor.model.ErrorInfo;

@Deprecated
public interface SuccessWithMessageListener extends ErrorListener {
    void onSuccess(ErrorInfo errorInfo, String message);
}
