package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.DialogUtil;

class SeatDialogListener implements DialogUtil.DialogListener {
    final SeatActivity activity;

    SeatDialogListener(SeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(int which) {
    }

    @Override
    public void onCancel(int which) {
    }

    @Override
    public void onConfirm(int which) {
        this.activity.handleDialogConfirm();
    }
}
