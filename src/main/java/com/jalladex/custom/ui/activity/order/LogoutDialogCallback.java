package com.jalladex.custom.ui.activity.order;

import app.common.Navigator;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

class LogoutDialogCallback implements DialogUtil.DialogListener {
    final OrderPaySuccessActivity activity;

    LogoutDialogCallback(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    /**
     * Order: navigate, post USER_LOG_OUT, clear the stored user, and close this screen last.
     */
    public void onConfirmed(int requestCode) {
        Navigator.navigate(this.activity, false, "6");
        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
        AppContext.getInstance().clearUser();
        this.activity.finish();
    }

    public void onCancelled(int requestCode) {
    }

    public void onDismissed(int requestCode) {
    }
}
