/*
 * Contract for requesting referral details, on top of the BasePresenter lifecycle hook.
 */
package com.zaldalor.punchorello.staging.referral.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.referral.model.ReferralRequest;

public interface ReferralPresenter extends BasePresenter {
    void onRequest(ReferralRequest request);
}
