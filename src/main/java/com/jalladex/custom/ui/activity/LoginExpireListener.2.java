package com.jalladex.custom.ui.activity;

import app.common.Navigator;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

class LoginExpireListener implements DialogUtil.DialogListener {
    
    final MainActivity activity;
    
    LoginExpireListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Confirming sends the user to login, posts USER_LOG_OUT to subscribers, then clears the
     * session. Cancel and neutral do nothing.
     */
    @Override
    public void onConfirm(int viewId) {
        Navigator.toLogin(activity, false, "10");
        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
        AppContext.getInstance().logout();
    }

    @Override
    public void onCancel(int viewId) {
        
    }

    @Override
    public void onNeutral(int viewId) {
        
    }

}
