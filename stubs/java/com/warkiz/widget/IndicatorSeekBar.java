// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which is not served from Maven
// Central; written from this app's calls: IndicatorSeekBar.with(Context) and its builder,
// setOnSeekChangeListener, setIndicatorTextFormat and SeekBar's own getProgress().
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A SeekBar over [min, max] whose getProgress() is the chosen value, with an indicator text above
 * the thumb ("${PROGRESS}" in the text format is replaced by the value). The indicator is shown
 * when the seek bar is attached to an IndicatorStayLayout.
 */
public class IndicatorSeekBar extends SeekBar {

    private static final String PROGRESS = "${PROGRESS}";

    private final int min;
    private final int trackSize;
    private final LayerDrawable track;
    /** The indicator text, or null when the builder was not asked to show one. */
    final TextView indicatorView;
    private String indicatorTextFormat = PROGRESS;
    private OnSeekChangeListener listener;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private IndicatorSeekBar(Builder b) {
        super(b.context);
        min = Math.round(b.min);
        int max = Math.max(min, Math.round(b.max));
        setMax(max);
        if (Build.VERSION.SDK_INT >= 26) {
            setMin(min);
        }
        setProgress(min);

        if (b.thumbColor != null || b.thumbSize > 0) {
            GradientDrawable thumb = new GradientDrawable();
            thumb.setShape(GradientDrawable.OVAL);
            thumb.setColor(b.thumbColor != null ? b.thumbColor : Color.GRAY);
            int size = dp(b.thumbSize > 0 ? b.thumbSize : 14);
            thumb.setSize(size, size);
            setThumb(thumb);
        }

        trackSize = dp(b.trackProgressSize > 0 ? b.trackProgressSize : 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.LTGRAY);
        GradientDrawable progress = new GradientDrawable();
        progress.setColor(b.trackProgressColor != null ? b.trackProgressColor : Color.DKGRAY);
        track = new LayerDrawable(new Drawable[]{background,
                new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        track.setId(0, android.R.id.background);
        track.setId(1, android.R.id.progress);
        setProgressDrawable(track);

        if (b.showIndicator) {
            indicatorView = new TextView(b.context);
            indicatorView.setBackgroundColor(b.indicatorColor);
            if (b.indicatorTextSize > 0) {
                indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.indicatorTextSize);
            }
        } else {
            indicatorView = null;
        }
        updateIndicator();

        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // before API 26 SeekBar has no minimum: keep the value at min or above
                if (progress < min) {
                    setProgress(min);
                    return;
                }
                updateIndicator();
                if (listener != null) {
                    listener.onSeeking(new SeekParams());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** The indicator's text; "${PROGRESS}" stands for the current value. */
    public void setIndicatorTextFormat(String format) {
        indicatorTextFormat = format;
        updateIndicator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // a thin track of trackProgressSize across the middle of the bar's height
        int inset = Math.max(0, (h - getPaddingTop() - getPaddingBottom() - trackSize) / 2);
        track.setLayerInset(0, 0, inset, 0, inset);
        track.setLayerInset(1, 0, inset, 0, inset);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateIndicator();
    }

    /** Sets the indicator's text and keeps it centred over the thumb. */
    private void updateIndicator() {
        if (indicatorView == null) {
            return;
        }
        String text = indicatorTextFormat.replace(PROGRESS, String.valueOf(getProgress()));
        indicatorView.setText(text);
        if (getThumb() != null) {
            float thumbX = getLeft() + getPaddingLeft() - getThumbOffset() + getThumb().getBounds().exactCenterX();
            float textWidth = indicatorView.getPaint().measureText(text)
                    + indicatorView.getPaddingLeft() + indicatorView.getPaddingRight();
            indicatorView.setTranslationX(Math.max(0, thumbX - textWidth / 2));
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** Collects the settings of an IndicatorSeekBar; sizes are in dp, the text size in sp. */
    public static class Builder {

        private final Context context;
        private float max = 100;
        private float min = 0;
        private boolean showIndicator;
        private int indicatorColor = Color.TRANSPARENT;
        private int indicatorTextSize;
        private Integer thumbColor;
        private int thumbSize;
        private Integer trackProgressColor;
        private int trackProgressSize;

        Builder(Context context) {
            this.context = context;
        }

        public Builder max(float max) {
            this.max = max;
            return this;
        }

        public Builder min(float min) {
            this.min = min;
            return this;
        }

        /** Shows the indicator; this stand-in draws every indicator type as a plain text. */
        public Builder showIndicatorType(int type) {
            this.showIndicator = true;
            return this;
        }

        public Builder indicatorColor(int color) {
            this.indicatorColor = color;
            return this;
        }

        public Builder indicatorTextSize(int sp) {
            this.indicatorTextSize = sp;
            return this;
        }

        public Builder thumbColor(int color) {
            this.thumbColor = color;
            return this;
        }

        public Builder thumbSize(int dp) {
            this.thumbSize = dp;
            return this;
        }

        public Builder trackProgressColor(int color) {
            this.trackProgressColor = color;
            return this;
        }

        public Builder trackProgressSize(int dp) {
            this.trackProgressSize = dp;
            return this;
        }

        public IndicatorSeekBar build() {
            return new IndicatorSeekBar(this);
        }
    }
}
