package com.jalladex.custom.ui.activity.card;

import app.common.Navigator;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

// 注销
    class CardRechargeLogoutCallback implements DialogUtil.DialogListener {
        final CardRechargeActivity activity;

        CardRechargeLogoutCallback(CardRechargeActivity activity) {
            this.activity = activity;
        }

        /**
         * A sourceType of "CARDDETAIL" navigates with "8", and anything else, null included,
         * navigates with "9". The logout steps that follow match the card detail screen.
         */
        @Override
        public void onPositive(int tag) {
            // 清除账号信息
            if(activity.sourceType != null && activity.sourceType.equals("CARDDETAIL")){
                Navigator.openLogin(activity, false, "8");
            }else{
                Navigator.openLogin(activity, false, "9");
            }
            AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
            AppContext.getInstance().logout();
            activity.finish();
        }
        @Override
        public void onNegative(int tag) {
        }
        @Override
        public void onNeutral(int tag) {
        }
    }
