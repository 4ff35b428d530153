package com.zaldalor.listener;

/**
 * The edit-profile host role under this name; see EditProfileListener.
 */
public interface ProfileListener extends EditProfileListener {
}
