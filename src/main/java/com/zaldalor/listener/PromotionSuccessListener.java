/*
 * Reports a successful promotion action, plus the inherited error callbacks.
 */
package com.zaldalor.listener;

import com.zaldalor.model.ErrorInfo;

@Deprecated
public interface PromotionSuccessListener extends ErrorListener {
    void onSuccess(ErrorInfo errorInfo);
}
