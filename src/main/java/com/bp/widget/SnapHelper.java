/*
 * Extends the pager snap helper with a scroll listener added on attach, which turns the list's
 * scroll states into two callbacks: drag start, and on idle the adapter position of the view the
 * helper would snap to. The listener field is read at each state change, so it can be set before
 * or after attaching.
 */
package com.bp.widget;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps a list to one item at a time and tells the listener when a drag starts and which item it settled on. */
public class SnapHelper extends PagerSnapHelper {
    public interface Listener {
        void onScrollStart();

        void onSnap(int position);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (listener == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    listener.onScrollStart();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Looked up again on idle rather than remembered, so it reflects where the
                    // fling actually stopped.
                    View snapView = findSnapView(view.getLayoutManager());
                    // An empty list gives no snap view and so no onSnap call.
                    if (snapView != null) {
                        listener.onSnap(view.getChildAdapterPosition(snapView));
                    }
                }
            }
        });
    }
}
