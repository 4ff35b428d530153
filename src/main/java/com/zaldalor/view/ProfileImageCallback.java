package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.ErrorInfo;

/**
 * Told the outcome of a profile image upload: the new image path and the server's message.
 */
public interface ProfileImageCallback extends ProgressCallback {
    public void onChangeProfileImageSuccess(String imagePath, ErrorInfo errorInfo);
}
