// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which is not served from
// Maven Central; written from this app's calls.
package com.daimajia.swipe;

/** Told by a SwipeLayout when it starts to open and when it is open; override what you need. */
public class SimpleSwipeListener {

    public void onStartOpen(SwipeLayout layout) {
    }

    public void onOpen(SwipeLayout layout) {
    }
}
