package com.jalladex.custom.ui.activity;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

import app.common.Navigator;

class LoginExpireListener implements DialogUtil.DialogListener {
    final SeatMapResponseCallback outer;

    LoginExpireListener(SeatMapResponseCallback callback) {
        this.outer = callback;
    }

    @Override
    public void onDismiss(int which) {
    }

    @Override
    public void onCancel(int which) {
    }

    @Override
    public void onConfirm(int which) {
        Navigator.toLoginFrom(this.outer.activity, false, "2");
        AppContext.getInstance().getEventDispatcher().dispatch("USER_LOG_OUT", 0, null);
        AppContext.getInstance().clearSession();
        this.outer.activity.finish();
    }
}
