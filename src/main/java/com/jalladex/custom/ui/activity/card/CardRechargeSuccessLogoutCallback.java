/*
 * Dialog callback for the recharge success screen whose positive, negative and neutral handlers
 * are all empty, so choosing any button triggers no action here.
 */
package com.jalladex.custom.ui.activity.card;

import com.jalladex.custom.ui.DialogUtil;

class CardRechargeSuccessLogoutCallback implements DialogUtil.DialogListener {
    final CardRechargeSuccessActivity activity;

    CardRechargeSuccessLogoutCallback(CardRechargeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(int tag) {

    }
    @Override
    public void onNegative(int tag) {
    }

    @Override
    public void onNeutral(int tag) {
    }
}
