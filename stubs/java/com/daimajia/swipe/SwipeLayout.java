// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which is not served from
// Maven Central; written from this app's calls: the XML tag, setShowMode(ShowMode.PullOut),
// setDragDistance(int), addSwipeListener(..), removeAllSwipeListener(), open() and close().
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that swipes open. Its last child is the surface; its first child is the bottom view, which
 * is hidden while the row is closed. Swiping left (or open()) slides the surface left and pulls
 * the bottom view out beside it, by the bottom view's width but at most the drag distance;
 * swiping right (or close()) puts them back.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        /** The bottom view slides in beside the surface. */
        PullOut
    }

    private enum State { CLOSED, OPENING, OPEN }

    private final List<SimpleSwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private int dragDistance;
    private State state = State.CLOSED;
    private float downX;
    private float downY;
    private boolean swiping;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    /** The farthest the surface slides, in pixels. */
    public void setDragDistance(int dragDistance) {
        this.dragDistance = dragDistance;
        applyState();
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        listeners.add(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    /**
     * Opens the row, telling the listeners onStartOpen first and onOpen once it is open. A
     * listener may call open() from onStartOpen; that call does nothing more.
     */
    public void open() {
        if (state != State.CLOSED) {
            return;
        }
        state = State.OPENING;
        for (SimpleSwipeListener listener : new ArrayList<>(listeners)) {
            listener.onStartOpen(this);
        }
        if (state != State.OPENING) {
            return;
        }
        state = State.OPEN;
        applyState();
        for (SimpleSwipeListener listener : new ArrayList<>(listeners)) {
            listener.onOpen(this);
        }
    }

    public void close() {
        if (state == State.CLOSED) {
            return;
        }
        state = State.CLOSED;
        applyState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackSwipe(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackSwipe(event);
        return true;
    }

    /** Follows a gesture; returns true once it has become a sideways swipe. */
    private boolean trackSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    if (event.getX() < downX) {
                        open();
                    } else {
                        close();
                    }
                }
                swiping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        return swiping;
    }

    /** Places the surface and the bottom view for the open or closed state. */
    private void applyState() {
        if (getChildCount() < 2) {
            return;
        }
        View bottomView = getChildAt(0);
        View surface = getChildAt(getChildCount() - 1);
        if (state == State.OPEN) {
            int distance = bottomView.getWidth();
            if (dragDistance > 0 && (distance == 0 || dragDistance < distance)) {
                distance = dragDistance;
            }
            surface.setTranslationX(-distance);
            bottomView.setTranslationX(surface.getRight() - distance - bottomView.getLeft());
            bottomView.setVisibility(VISIBLE);
        } else {
            surface.setTranslationX(0);
            bottomView.setTranslationX(0);
            bottomView.setVisibility(INVISIBLE);
        }
    }
}
