// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which is not served from Maven
// Central; written from this app's calls.
package com.warkiz.widget;

/** Told by an IndicatorSeekBar while its thumb moves and when a touch starts and ends. */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
