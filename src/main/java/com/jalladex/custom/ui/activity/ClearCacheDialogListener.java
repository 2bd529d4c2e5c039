/*
 * Reacts to confirming the clear-cache dialog by putting a progress dialog on the activity and
 * scheduling the activity's clearCacheRunnable on its handler one second later; cancel and neutral
 * do nothing.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.DialogUtil;

class ClearCacheDialogListener implements DialogUtil.DialogListener {
    final PersonalCenterActivity activity;

    ClearCacheDialogListener(PersonalCenterActivity activity) {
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
        this.activity.hideLoading();
        this.activity.loadingDialog = DialogUtil.createProgressDialog(this.activity, this.activity.getString(R.string.clear_cache_waiting));
        this.activity.loadingDialog.show();
        // ClearCacheRunnable, posted here, ends by calling hideLoading and refreshing the shown
        // cache size.
        this.activity.handler.postDelayed(this.activity.clearCacheRunnable, 1000L);
    }
}
