package com.zaldalor.listener;

/**
 * A profile screen's host, told when "edit profile" is tapped.
 */
public interface EditProfileListener {
    public void editProfileButtonClicked();
}
