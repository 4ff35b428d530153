/*
 * Context wrapper that adds one method, which always returns the fixed value 3.
 */
package com.zaldalor.util;

import android.content.Context;
import android.content.ContextWrapper;

public class AppContextWrapper extends ContextWrapper {

    public AppContextWrapper(Context base) {
        super(base);
    }

    public int getApplicationId() {
        return 3;
    }
}
