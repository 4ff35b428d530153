/*
 * Callback through which the view receives the full referral details object, in addition to the
 * progress callbacks it inherits.
 */
package com.zaldalor.punchorello.staging.referral.callback;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.punchorello.staging.referral.model.ReferralDetails;

public interface ReferralDetailCallback extends ProgressCallback {
    void onReferralSuccess(ReferralDetails referralDetails);
}
