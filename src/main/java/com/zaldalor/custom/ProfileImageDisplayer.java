package com.zaldalor.custom;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Shows a loaded profile picture cropped to a circle.
 */
public class ProfileImageDisplayer extends CircleBitmapDisplayer {

    public ProfileImageDisplayer() {
        super();
    }
}
