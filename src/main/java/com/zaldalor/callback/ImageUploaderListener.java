package com.zaldalor.callback;

/**
 * Told the image source picked in the upload dialog: 0 is the gallery, 1 the camera.
 */
public interface ImageUploaderListener {
    public void getSelectedImageUploader(int position);
}
