/*
 * Applies payment screen updates on the handler's thread. Message 1 advances the countdown, and
 * message 2 switches to the second tab and page without animation. Other codes go to the base
 * Handler.
 */
package com.jalladex.custom.ui.activity.order;

import android.os.Handler;
import android.os.Message;

class PaymentHandler extends Handler {
    final OrderPaymentActivity activity;

    PaymentHandler(OrderPaymentActivity a) {
        this.activity = a;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.updateCountdown();
                break;
            case 2:
                this.activity.tabLayout.selectTab(1, 1);
                this.activity.pager.setCurrentItem(1, false);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
