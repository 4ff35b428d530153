/*
 * Contract for sending the member's interest choices; the outcome is reported through the view.
 */
package com.zaldalor.punchorello.staging.Interest.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.SetInterestRequest;

/**
 * Saves the member's interests.
 */
public interface InterestPresenter extends BasePresenter {
    void request(SetInterestRequest request);
}
