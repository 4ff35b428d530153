/*
 * Callback for confirming a promotion, which returns the raw response string together with an
 * error object.
 */
package com.zaldalor.punchorello.staging.Promotion.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

public interface PromotionConfirmListener extends ProgressCallback{
    void onPromotionConfirmSuccess(String response, ErrorInfo error);
}
