/*
 * Callback for marking a promotion worked, which passes the progress key and an error object back
 * to the caller.
 */
package com.zaldalor.punchorello.staging.Promotion.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;

public interface PromotionWorkedListener extends ProgressCallback{
    void onSetPromotionWorkedSuccess(ProgressKey progressKey, ErrorInfo error);
}
