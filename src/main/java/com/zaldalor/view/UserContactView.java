package com.zaldalor.view;

import com.zaldalor.base.ProgressCallback;
import com.zaldalor.model.UserInfo;

/**
 * Told the contact profile that the user contact call loaded.
 */
public interface UserContactView extends ProgressCallback {
    void onUserContactSuccess(UserInfo userInfo);
}
