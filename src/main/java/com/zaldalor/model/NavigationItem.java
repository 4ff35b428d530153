/*
 * Pairs a navigation ID with an enabled flag, both fixed at construction; only the ID has a
 * getter, and the class is Serializable.
 */
package com.zaldalor.model;

import java.io.Serializable;

public class NavigationItem implements Serializable
{

    private int navigationId;
    private boolean enabled;

    public NavigationItem(int navigationId, boolean enabled) {
        this.navigationId = navigationId;
        this.enabled = enabled;
    }

    public int getNavigation_id() {
        return navigationId;
    }
}
