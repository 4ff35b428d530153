// Stand-in for the AVLoadingIndicatorView library (com.wang.avi), which is not served from Maven
// Central; written from this app's calls: the XML tag and the constructors, setIndicator(String)
// and setIndicatorColor(int). The style R.style.AVLoadingIndicatorView_Large is in
// stubs/res/com.wang.avi/values/styles.xml.
package com.wang.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator that animates while it is shown: "LineScaleIndicator" draws five bars that
 * grow and shrink in turn; any other name ("BallSpinFadeLoaderIndicator" in this app) draws eight
 * dots on a circle that fade in turn.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DEFAULT_SIZE_DP = 48;
    private static final long CYCLE_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String indicatorName = "BallSpinFadeLoaderIndicator";

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /** defStyleRes is a style such as R.style.AVLoadingIndicatorView_Large (its minimum size). */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // read here rather than through View's four-argument constructor, which needs API 21
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.minWidth, android.R.attr.minHeight}, defStyleAttr, defStyleRes);
        setMinimumWidth(a.getDimensionPixelSize(0, getSuggestedMinimumWidth()));
        setMinimumHeight(a.getDimensionPixelSize(1, getSuggestedMinimumHeight()));
        a.recycle();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setIndicator(String indicatorName) {
        this.indicatorName = indicatorName;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = Math.max(size, getSuggestedMinimumWidth()) + getPaddingLeft() + getPaddingRight();
        int height = Math.max(size, getSuggestedMinimumHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // a square in the middle of the view
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(innerWidth, innerHeight);
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (innerWidth - size) / 2;
        float top = getPaddingTop() + (innerHeight - size) / 2;
        // 0..1 through the current cycle
        float phase = (SystemClock.uptimeMillis() % CYCLE_MS) / (float) CYCLE_MS;
        if ("LineScaleIndicator".equals(indicatorName)) {
            int bars = 5;
            float slot = size / bars;
            for (int i = 0; i < bars; i++) {
                float barHeight = size * (0.4f + 0.6f * wave(phase - i * 0.1f));
                float x = left + i * slot + slot * 0.2f;
                float y = top + (size - barHeight) / 2;
                canvas.drawRect(x, y, x + slot * 0.6f, y + barHeight, paint);
            }
        } else {
            int dots = 8;
            int alpha = paint.getAlpha();
            float dotRadius = size / 10;
            float ring = size / 2 - dotRadius;
            for (int i = 0; i < dots; i++) {
                double angle = 2 * Math.PI * i / dots;
                float fade = 0.3f + 0.7f * wave(phase - i / (float) dots);
                paint.setAlpha(Math.round(alpha * fade));
                canvas.drawCircle(left + size / 2 + (float) (ring * Math.cos(angle)),
                        top + size / 2 + (float) (ring * Math.sin(angle)), dotRadius * fade, paint);
            }
            paint.setAlpha(alpha);
        }
        // keep animating only while the indicator can be seen
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    /** A value that rises from 0 to 1 and falls back to 0 once per cycle. */
    private static float wave(float phase) {
        float p = phase - (float) Math.floor(phase);
        return p < 0.5f ? p * 2 : (1 - p) * 2;
    }
}
