/*
 * Contract for changing the profile image, and it declares its own stopRequest to cancel the
 * request.
 */
package com.zaldalor.service;

import com.zaldalor.listener.UploadImageListener;
import com.zaldalor.model.ProfileImageRequest;

@Deprecated
public interface ProfileImageRequester {
    public void requestChangeProfileImage(ProfileImageRequest requestBody,UploadImageListener listener);
    public void stopRequest();
}
