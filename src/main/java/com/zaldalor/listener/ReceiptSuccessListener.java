/*
 * Reports receipt success, passing an ActionResult alongside ErrorInfo.
 */
package com.zaldalor.listener;

import com.zaldalor.model.ActionResult;
import com.zaldalor.model.ErrorInfo;

@Deprecated
public interface ReceiptSuccessListener extends ErrorListener {
    void onSuccess(ErrorInfo errorInfo, ActionResult actionResult);
}
