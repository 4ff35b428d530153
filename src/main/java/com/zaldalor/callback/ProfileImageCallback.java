package com.zaldalor.callback;

/**
 * The profile image upload callback under its callback name; see view.ProfileImageCallback.
 */
public interface ProfileImageCallback extends com.zaldalor.view.ProfileImageCallback {
}
