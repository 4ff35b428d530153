/*
 * Callback through which the view receives a referral code, in addition to the progress callbacks
 * it inherits.
 */
package com.zaldalor.punchorello.staging.referral.callback;

import com.zaldalor.base.ProgressCallback;

public interface ReferralCodeCallback extends ProgressCallback {
    void onReferralSuccess(String referralCode);
}
