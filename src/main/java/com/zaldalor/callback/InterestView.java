package com.zaldalor.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

/**
 * Told the server's answer once the member's interests are saved.
 */
public interface InterestView extends ProgressCallback {
    void onSetCustomerInterestSuccess(ErrorInfo errorInfo);
}
