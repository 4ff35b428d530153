/*
 * Draws a selection bar along the bottom of a horizontal row of tab views. The owning layout
 * passes in pager scroll progress through onViewPagerPageChanged, and each call stores the page
 * and offset and redraws. onDraw turns that state into a bar that moves between the current tab
 * and the next one, blending their colours. Colours come from a TabColorizer when one is set,
 * otherwise from a list of colours that repeats; setting either one clears or overrides the other.
 */
package com.zaldalor.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws the selected-tab indicator under the current
 * tab, sliding it toward the next tab while the pager is dragged.
 */
class SlidingTabStrip extends LinearLayout {

    /**
     * Converted to pixels in the constructor. For example, 3 dp at a density of 2.0 gives a 6 px
     * bar.
     */
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int DEFAULT_INDICATOR_COLOR = Color.WHITE;

    private final int indicatorHeight;
    private final Paint indicatorPaint = new Paint();
    private SlidingTabLayout.TabColorizer customTabColorizer;
    private int[] indicatorColors = {DEFAULT_INDICATOR_COLOR};
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; without this call the bar is never painted.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        indicatorHeight = (int) (INDICATOR_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // A colorizer set earlier is dropped so these colours take effect.
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    /**
     * position is the page on the left of the two being shown, and positionOffset runs from 0
     * toward 1 as the next page slides in.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int childCount = getChildCount();
        // Nothing is drawn before any tabs exist, or while the stored page is past the last tab.
        if (childCount == 0 || selectedPosition >= childCount) {
            return;
        }
        View selectedTab = getChildAt(selectedPosition);
        int left = selectedTab.getLeft();
        int right = selectedTab.getRight();
        int color = indicatorColor(selectedPosition);

        // The bar moves only while scrolling is under way and a next tab exists. At the last tab
        // the bar stays in place.
        if (selectionOffset > 0f && selectedPosition < childCount - 1) {
            int nextColor = indicatorColor(selectedPosition + 1);
            if (color != nextColor) {
                // blend weights the next tab's colour by the offset, so the colour changes as the
                // bar moves.
                color = blend(nextColor, color, selectionOffset);
            }
            View nextTab = getChildAt(selectedPosition + 1);
            // Each edge moves in a straight line toward the next tab. For example, offset 0.25,
            // current left 0 and next left 200 give left = 50.
            left = (int) (selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right);
        }

        indicatorPaint.setColor(color);
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private int indicatorColor(int position) {
        if (customTabColorizer != null) {
            return customTabColorizer.getIndicatorColor(position);
        }
        // Colours repeat by position. With two colours, tab 3 uses index 3 % 2 = 1.
        return indicatorColors[position % indicatorColors.length];
    }

    /**
     * Mixes two colours: ratio 1 gives color1, ratio 0 gives color2.
     */
    private static int blend(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        // Each channel is cut down to an int, so white and black at ratio 0.5 give 127. Color.rgb
        // makes the result fully opaque.
        int r = (int) (Color.red(color1) * ratio + Color.red(color2) * inverse);
        int g = (int) (Color.green(color1) * ratio + Color.green(color2) * inverse);
        int b = (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse);
        return Color.rgb(r, g, b);
    }
}
