/*
 * Receives the outcome of a token registration, with progress and error hooks inherited from
 * ProgressCallback.
 */
package com.zaldalor.punchorello.staging.FCM.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

public interface RegistrationListener extends ProgressCallback{

    void onFirebaseFailure(ErrorInfo errorInfo);

    void onFirebaseSuccess(ErrorInfo errorInfo);

}
