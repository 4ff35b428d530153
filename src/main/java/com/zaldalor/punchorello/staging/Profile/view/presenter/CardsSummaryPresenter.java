/*
 * Presenter contract for fetching the card summary with a user's credentials.
 */
package com.zaldalor.punchorello.staging.Profile.view.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.model.UserInfo;

public interface CardsSummaryPresenter extends BasePresenter {
    public void postDataForCardSummary(UserInfo userInfo);
}
