// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which is not served from
// Maven Central; written from this app's calls.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

/** A RecyclerView adapter whose rows hold a SwipeLayout, found by getSwipeLayoutResourceId. */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The id of the SwipeLayout in the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);
}
