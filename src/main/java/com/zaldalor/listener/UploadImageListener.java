/*
 * Reports a finished image upload with the image string and ErrorInfo.
 */
package com.zaldalor.listener;

import com.zaldalor.model.ErrorInfo;

public interface UploadImageListener extends ErrorListener{
    void onUploadImageTaskCompleted(String image, ErrorInfo errorInfo);
}
