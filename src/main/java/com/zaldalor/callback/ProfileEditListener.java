package com.zaldalor.callback;

import com.zaldalor.listener.EditProfileListener;

/**
 * The edit-profile host role under its callback name; see listener.EditProfileListener.
 */
public interface ProfileEditListener extends EditProfileListener {
}
