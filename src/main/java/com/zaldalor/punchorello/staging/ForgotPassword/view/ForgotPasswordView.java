package com.zaldalor.punchorello.staging.ForgotPassword.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

/**
 * Told when the reset e-mail has been sent, with the server's message.
 */
public interface ForgotPasswordView extends ProgressCallback {

    void onForgotPasswordSuccess(ErrorInfo errorInfo);
}
