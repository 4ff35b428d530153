package com.zaldalor.base;

/**
 * A presenter/requester that a screen stops when it pauses.
 */
public interface BasePresenter {
    public void onScreenPause();
}
