/*
 * A screen implements this so work tagged with a ProgressKey can show and hide progress and report
 * network or invalid-response errors.
 */
package com.zaldalor.base;

import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;

public interface ProgressCallback {
    public void showProgress(ProgressKey key);
    public void dismissProgress(ProgressKey key);
    public void onServerNetworkIssue(ProgressKey key,ErrorInfo error);
    public void onInvalidResponse(ProgressKey key,ErrorInfo error);
}
