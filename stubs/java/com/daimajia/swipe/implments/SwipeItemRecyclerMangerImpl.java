// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe; "implments" is the library's
// own spelling), which is not served from Maven Central; written from this app's calls.
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

/**
 * Closes the swipe rows of a RecyclerSwipeAdapter. It finds the RecyclerView through the row
 * handed to closeAllExcept, and each row's SwipeLayout by the adapter's getSwipeLayoutResourceId.
 */
public class SwipeItemRecyclerMangerImpl {

    private final RecyclerSwipeAdapter<?> adapter;
    private RecyclerView recyclerView;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Closes every row's SwipeLayout on screen except the given one. */
    public void closeAllExcept(SwipeLayout layout) {
        for (ViewParent p = layout.getParent(); p != null; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                recyclerView = (RecyclerView) p;
                break;
            }
        }
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            SwipeLayout row = swipeLayoutOf(recyclerView.getChildAt(i),
                    recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)));
            if (row != null && row != layout) {
                row.close();
            }
        }
    }

    /** Closes the SwipeLayout of the row at this adapter position, if it is on screen. */
    public void closeItem(int position) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            SwipeLayout row = swipeLayoutOf(holder.itemView, position);
            if (row != null) {
                row.close();
            }
        }
    }

    private SwipeLayout swipeLayoutOf(View itemView, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        View view = itemView.findViewById(adapter.getSwipeLayoutResourceId(position));
        return view instanceof SwipeLayout ? (SwipeLayout) view : null;
    }
}
