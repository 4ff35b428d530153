package com.zaldalor.listener;

/**
 * Told which side-menu entry (its menu id) was tapped.
 */
public interface DrawerMenuListener {
    public void onMenuItemClicked(int menuId);
}
