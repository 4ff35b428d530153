package com.zaldalor.listener;

import com.zaldalor.callback.ProfileActionListener;

/**
 * The profile-picture host role under this name; see callback.ProfileActionListener.
 */
public interface ProfileImageListener extends ProfileActionListener {
}
