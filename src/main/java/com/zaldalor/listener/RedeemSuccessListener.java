/*
 * Reports a successful redeem, plus the inherited error callbacks.
 */
package com.zaldalor.listener;

import com.zaldalor.model.ErrorInfo;

@Deprecated
public interface RedeemSuccessListener extends ErrorListener {
    void onSuccess(ErrorInfo errorInfo);
}
