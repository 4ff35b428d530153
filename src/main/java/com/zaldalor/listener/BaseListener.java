/*
 * Marker listener that adds nothing beyond the two error callbacks.
 */
package com.zaldalor.listener;

@Deprecated
public interface BaseListener extends ErrorListener {
}
