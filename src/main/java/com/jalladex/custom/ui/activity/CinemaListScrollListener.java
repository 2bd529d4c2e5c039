package com.jalladex.custom.ui.activity;

import android.widget.AbsListView;

class CinemaListScrollListener implements AbsListView.OnScrollListener {
    final SelectCinemaActivity activity;

    CinemaListScrollListener(SelectCinemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case 0:
                this.activity.locationLayout.setVisibility(0);
                return;
            case 1:
            case 2:
                this.activity.locationLayout.setVisibility(8);
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
