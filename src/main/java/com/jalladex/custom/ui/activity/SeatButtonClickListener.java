/*
 * Handles the quick-pick buttons on the seat screen. Without a session it opens login and stops.
 * Otherwise it switches from the recommendation panel to the selected-seats panel and, once a seat
 * map is loaded, replaces the current selection with the best block of the tapped size and redraws
 * the map.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;

import app.common.CommonUtils;
import app.common.Navigator;
import util.Logger;
import util.ToastUtil;

class SeatButtonClickListener implements View.OnClickListener {
    final SeatActivity activity;

    SeatButtonClickListener(SeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
            Navigator.openLogin(this.activity, true);
            return;
        }
        this.activity.recommendLayout.setVisibility(View.GONE);
        this.activity.selectedLayout.setVisibility(View.VISIBLE);
        // Button ids start at 0, so id + 1 is the number of seats to pick
        this.activity.seatCount = view.getId() + 1;
        // Skipped while the seat map or its view is not built yet; the panels are still switched
        // above.
        if (!(this.activity.seatMapParams == null || this.activity.seatMapParams.seatView == null)) {
            this.activity.seatMapParams.seatManager.clearSelection();
            this.activity.seatMapParams.seatManager.selectBestSeats(this.activity.seatCount);
            this.activity.seatMapParams.seatManager.applySelection();
            this.activity.updateSelectedSeats(0);
            this.activity.seatMapParams.seatView.refresh();
            Logger.e("seatMapParams.SelectSeatArray", "" + this.activity.seatMapParams.selectSeatArray.size());
            // An empty selection after selectBestSeats means no seats were picked for this count,
            // so a long toast reports the failure.
            if (this.activity.seatMapParams.selectSeatArray.size() == 0) {
                ToastUtil.showLong(this.activity, this.activity.getString(R.string.seat_best_failure));
            }
        }
    }
}
