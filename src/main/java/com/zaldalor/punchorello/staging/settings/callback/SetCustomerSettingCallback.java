/*
 * Callback for a successful setting change. It receives an ErrorInfo built from the reply's
 * message and status.
 */
package com.zaldalor.punchorello.staging.settings.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

public interface SetCustomerSettingCallback extends ProgressCallback {
    void onSetCustomerSettingSuccess(ErrorInfo errorInfo);

}
