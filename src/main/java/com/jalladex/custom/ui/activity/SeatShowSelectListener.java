/*
 * When a showing is picked from the list, asks for its seat map through the activity's shared
 * callback, shows loading and makes it SeatActivity.currentShow, which initSeatMap then reads.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;

import com.jalladex.custom.net.entity.ShowInfo;

import app.network.AccountApi;

class SeatShowSelectListener implements SeatActivity.ShowAdapter.ShowSelectListener {
    final SeatActivity activity;

    SeatShowSelectListener(SeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowSelected(View view, ShowInfo showInfo, int position) {
        AccountApi.getSeatMap(showInfo.show_id, "3.0", this.activity.seatMapCallback);
        this.activity.showLoading();
        SeatActivity.currentShow = showInfo;
    }
}
