package com.zaldalor.punchorello.staging.Promotion.promotiononly.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;

/**
 * Callback for adding a promotion to the member's promotions; the error carries the server
 * message.
 */
public interface PromotionCallback extends ProgressCallback {
    void onAddToMyPromotionSuccess(ProgressKey progressKey, ErrorInfo errorInfo);
}
