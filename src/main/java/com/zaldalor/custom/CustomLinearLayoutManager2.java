package com.zaldalor.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout for the lists inside dialogs; it measures to its rows (wrap_content).
 */
public class CustomLinearLayoutManager2 extends LinearLayoutManager {

    public CustomLinearLayoutManager2(Context context) {
        super(context, VERTICAL, false);
    }
}
