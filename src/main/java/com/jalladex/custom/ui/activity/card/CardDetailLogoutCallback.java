/*
 * Dialog callback that logs the user out from the card detail screen when confirmed; the negative
 * and neutral buttons do nothing.
 */
package com.jalladex.custom.ui.activity.card;

import app.common.Navigator;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

// 注销
    class CardDetailLogoutCallback implements DialogUtil.DialogListener {
        final CardDetailActivity activity;

        CardDetailLogoutCallback(CardDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositive(int tag) {
            // 清除账号信息
            Navigator.openLogin(activity, false, "7");
            // After the login screen is opened, USER_LOG_OUT is posted on the app event bus before
            // AppContext.logout() runs, so subscribers hear of it first.
            AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
            AppContext.getInstance().logout();
            // Finishing last closes the detail screen only after every logout step has run.
            activity.finish();
        }
        @Override
        public void onNegative(int tag) {
        }
        @Override
        public void onNeutral(int tag) {
        }
    }
