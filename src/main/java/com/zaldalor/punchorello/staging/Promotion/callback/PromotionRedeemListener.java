package com.zaldalor.punchorello.staging.Promotion.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.response.SetPromotionRedeemedByClientResponse;

/**
 * Callback for redeeming a promotion; the reply carries the time of the redemption.
 */
public interface PromotionRedeemListener extends ProgressCallback {
    void onSetPromotionRedeemByClientSuccess(SetPromotionRedeemedByClientResponse response);
}
