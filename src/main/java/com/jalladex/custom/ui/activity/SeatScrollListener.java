/*
 * Tracks the horizontal show list on the seat screen. onScrolled keeps the shared static date
 * label matched to the first visible show and records whether the last move had a positive dx.
 * onScrollStateChanged reads the visible positions once scrolling stops.
 */
package com.jalladex.custom.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class SeatScrollListener extends RecyclerView.OnScrollListener {
    final SeatActivity activity;
    /**
     * True after an onScrolled call with positive dx and false after any other call, since every
     * call sets it.
     */
    boolean scrolledDown = false;

    SeatScrollListener(SeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
            if (lastVisibleItem == totalItemCount - 1 && this.scrolledDown) {
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        // Keep the date label in step with the first visible show
        if (dx > 0) {
            if (this.activity.showList.get(first).start_time == null) {
                SeatActivity.dateText.setText(SeatActivity.formatShowDate(this.activity, this.activity.showList.get(first).show_date));
            }
            this.scrolledDown = true;
            return;
        }
        SeatActivity.dateText.setText(SeatActivity.formatShowDate(this.activity, this.activity.showList.get(first).show_date));
        this.scrolledDown = false;
    }
}
