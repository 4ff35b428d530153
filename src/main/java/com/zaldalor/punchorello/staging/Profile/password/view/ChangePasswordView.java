package com.zaldalor.punchorello.staging.Profile.password.view;

import com.zaldalor.base.ProgressCallback;

/**
 * Told when the password has been changed.
 */
public interface ChangePasswordView extends ProgressCallback {
    void onChangePasswordSuccess();
}
