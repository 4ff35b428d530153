/*
 * Callback for discarding a promotion, which reports back with only an error object.
 */
package com.zaldalor.punchorello.staging.Promotion.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

public interface PromotionDiscardListener extends ProgressCallback{
    void onSetPromotionDiscardSuccess(ErrorInfo error);
}
