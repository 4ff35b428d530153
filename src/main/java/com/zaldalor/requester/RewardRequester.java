/*
 * Presenter contract that sends a MatchingBrandsRequest in addition to BasePresenter.
 */
package com.zaldalor.requester;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.request.MatchingBrandsRequest;

public interface RewardRequester extends BasePresenter {

    void request(MatchingBrandsRequest request);
}
