/*
 * Defines the one request a password screen sends, on top of whatever BasePresenter requires of
 * every presenter.
 */
package com.zaldalor.punchorello.staging.Profile.password.presenter;

import com.zaldalor.base.BasePresenter;
import com.zaldalor.punchorello.staging.Profile.password.model.ChangePasswordRequest;

/**
 * Changes the member's password.
 */
public interface ChangePasswordPresenter extends BasePresenter {
    void postDataForChangePassword(ChangePasswordRequest request);
}
