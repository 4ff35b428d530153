// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which is not served from Maven
// Central; written from this app's calls: new IndicatorStayLayout(Context) and attachTo(..).
package com.warkiz.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Holds an IndicatorSeekBar with its indicator text staying above it. */
public class IndicatorStayLayout extends LinearLayout {

    public IndicatorStayLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void attachTo(IndicatorSeekBar seekBar) {
        if (seekBar.indicatorView != null) {
            addView(seekBar.indicatorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
