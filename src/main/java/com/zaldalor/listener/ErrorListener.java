package com.zaldalor.listener;

import com.zaldalor.model.ErrorInfo;

/**
 * This error Listener interface is the base interface for listeners that report
 * common error responses i.e. server/network and invalid response errors.
 */
@Deprecated
public interface ErrorListener {
    /**
     * Each callback receives an ErrorInfo that describes the failure.
     */
    void onServerNetworkIssue(ErrorInfo errorInfo);
    void onInvalidResponse(ErrorInfo errorInfo);
}
