/*
 * Lets a ViewPager report single taps and still swipe. A touch listener passes every event to a
 * GestureDetector, and that detector's tap handler calls the listener registered through
 * setOnViewPagerClickListener.
 */
package com.zaldalor.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A custom ViewPager that detects touch events and triggers the ViewPagerClickListener.onViewPagerClick
 * function when a single tap is detected.
 */
public class ClickableViewPager extends ViewPager {

    private ViewPagerClickListener clickListener; // Used to trigger when a single tap is detected

    public interface ViewPagerClickListener {

        void onViewPagerClick(ViewPager viewPager);
    }

    public ClickableViewPager(Context context) {
        super(context);
        // Both constructors must set up the detector, because without it no tap is ever reported.
        initGestureDetector();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    private void initGestureDetector() {
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new TapGestureListener());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the pager still scrolls and
                // pages. The detector only watches the events.
                return false;
            }
        });
    }

    public void setOnViewPagerClickListener(ViewPagerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Detected single tap
            if(clickListener != null) {
                clickListener.onViewPagerClick(ClickableViewPager.this);
            }
            return true;
        }

    }

}
