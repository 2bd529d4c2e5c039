/*
 * Hides the activity's location bar while the cinema list is dragged or flung and shows it again
 * once scrolling stops; the per-frame onScroll callback does nothing.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AbsListView;

class CinemaListScrollListener implements AbsListView.OnScrollListener {
    final SelectCinemaActivity activity;

    CinemaListScrollListener(SelectCinemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only the three standard scroll states act; any other value leaves the bar's visibility
        // unchanged.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                this.activity.locationLayout.setVisibility(View.VISIBLE);
                return;
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                this.activity.locationLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
