/*
 * Tapping an entry in the selected-seats list unselects that seat, updates the selected-seat
 * display and redraws the seat map. The list position is used directly as an index into
 * selectSeatArray.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SeatItemClickListener implements AdapterView.OnItemClickListener {
    final SeatActivity activity;

    SeatItemClickListener(SeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.seatMapParams.seatManager.unselectSeat(this.activity.seatMapParams.selectSeatArray.get(position));
        this.activity.updateSelectedSeats(0);
        this.activity.seatMapParams.seatView.refresh();
    }
}
