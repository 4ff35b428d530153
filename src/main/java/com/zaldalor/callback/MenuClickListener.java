package com.zaldalor.callback;

import com.zaldalor.listener.DrawerMenuListener;

/**
 * The drawer menu listener under its callback name; see listener.DrawerMenuListener.
 */
public interface MenuClickListener extends DrawerMenuListener {
}
