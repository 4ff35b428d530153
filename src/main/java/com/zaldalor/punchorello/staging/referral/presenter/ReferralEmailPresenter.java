/*
 * Contract for sending a referral email request, on top of the BasePresenter lifecycle hook.
 */
package com.zaldalor.punchorello.staging.referral.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.referral.model.ReferralEmailRequest;

public interface ReferralEmailPresenter extends BasePresenter {
    void onRequest(ReferralEmailRequest request);
}
