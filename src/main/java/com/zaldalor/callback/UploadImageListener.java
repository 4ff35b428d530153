/*
 * Callback told when an image upload ends, with an error code and details.
 */
package com.zaldalor.callback;

import com.zaldalor.model.ErrorInfo;

public interface UploadImageListener {
    public void onUploadImageFinish(String errorCode, ErrorInfo errorInfo);
}
