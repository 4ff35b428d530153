/*
 * Callback for a promotion fetch that returns the progress key, the fetched promotion and an error
 * object together in one call.
 */
package com.zaldalor.punchorello.staging.Promotion.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.PromotionInfo;

public interface GetPromotionListener extends ProgressCallback{
    void onGetPromotionSuccess(ProgressKey progressKey, PromotionInfo promotionInfo, ErrorInfo error);
}
