/*
 * Delivers a picked month as both a numeric ID and a label.
 */
package com.zaldalor.listener;

public interface MonthSelectionListener {
    void getMonth(int monthID,String month);
}
