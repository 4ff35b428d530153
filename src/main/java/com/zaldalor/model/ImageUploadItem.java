package com.zaldalor.model;

/**
 * This class implement Image Item model for view
 */
public class ImageUploadItem {
    private String name;
    private int icon;

    /**
     * Name and icon are fixed at construction, and no setters exist.
     */
    public ImageUploadItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getImageUploadName() {
        return name;
    }

    public int getImageUploadIcon() {
        return icon;
    }
}
