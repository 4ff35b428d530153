/*
 * Callback for rejecting a promotion, which passes the progress key and an error object back to
 * the caller.
 */
package com.zaldalor.punchorello.staging.Promotion.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;

public interface PromotionRejectionListener extends ProgressCallback{
    void onSetPromotionRejectionSuccess(ProgressKey progressKey, ErrorInfo error);
}
