/*
 * Confirming the seat screen's dialog calls the activity's handleDialogConfirm; the negative and
 * neutral buttons do nothing.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.DialogUtil;

class SeatDialogListener implements DialogUtil.DialogListener {
    final SeatActivity activity;

    SeatDialogListener(SeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNeutral(int which) {
    }

    @Override
    public void onNegative(int which) {
    }

    @Override
    public void onPositive(int which) {
        this.activity.handleDialogConfirm();
    }
}
