/*
 * Confirmation listener for logging out. A positive answer opens the login screen, posts
 * USER_LOG_OUT on the app event bus, logs the app out and then closes the activity. The other
 * buttons do nothing.
 */
package com.jalladex.custom.ui.activity.order;

import app.common.Navigator;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

class LogoutDialogCallback implements DialogUtil.DialogListener {
    final OrderPaySuccessActivity activity;

    LogoutDialogCallback(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    public void onPositive(int requestCode) {
        Navigator.openLogin(this.activity, false, "6");
        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
        AppContext.getInstance().logout();
        this.activity.finish();
    }

    public void onNegative(int requestCode) {
    }

    public void onNeutral(int requestCode) {
    }
}
