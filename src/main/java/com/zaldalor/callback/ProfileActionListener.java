package com.zaldalor.callback;

/**
 * A profile screen's host, told when the profile picture is tapped.
 */
public interface ProfileActionListener {
    public void profilePictureClicked();
}
