// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which is not served from Maven
// Central; written from this app's calls.
package com.warkiz.widget;

/**
 * What OnSeekChangeListener.onSeeking is handed while the thumb moves. The app reads nothing from
 * it (it takes the value from IndicatorSeekBar.getProgress() when the touch ends).
 */
public class SeekParams {

    SeekParams() {
    }
}
