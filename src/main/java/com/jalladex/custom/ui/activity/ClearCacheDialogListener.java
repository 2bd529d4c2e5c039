package com.jalladex.custom.ui.activity;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.DialogUtil;

class ClearCacheDialogListener implements DialogUtil.DialogListener {
    final PersonalCenterActivity activity;

    ClearCacheDialogListener(PersonalCenterActivity activity) {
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
        this.activity.dismissProgressDialog();
        this.activity.progressDialog = DialogUtil.createProgressDialog(this.activity, this.activity.getString(R.string.clear_cache_waiting));
        this.activity.progressDialog.show();
        this.activity.handler.postDelayed(this.activity.pendingRunnable, 1000L);
    }
}
