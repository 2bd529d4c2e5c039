package com.jalladex.custom.ui.activity;

import android.app.Activity;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

import app.common.Navigator;

/**
 * Login-expired dialog of the seat screen (login source "2", the seat screen then closes) and of
 * the home screen (source "10", home stays open).
 */
class LoginExpireListener implements DialogUtil.DialogListener {
    final Activity activity;
    final String loginType;
    final boolean finishActivity;

    LoginExpireListener(SeatMapResponseCallback callback) {
        this.activity = callback.activity;
        this.loginType = "2";
        this.finishActivity = true;
    }

    LoginExpireListener(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.loginType = "10";
        this.finishActivity = false;
    }

    @Override
    public void onNeutral(int which) {
    }

    @Override
    public void onNegative(int which) {
    }

    /**
     * Confirming sends the user to login, posts USER_LOG_OUT to subscribers, then clears the
     * session.
     */
    @Override
    public void onPositive(int which) {
        Navigator.openLogin(activity, false, loginType);
        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
        AppContext.getInstance().logout();
        if (finishActivity) {
            activity.finish();
        }
    }
}
