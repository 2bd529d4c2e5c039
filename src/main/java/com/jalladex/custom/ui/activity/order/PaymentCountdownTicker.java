/*
 * Background loop that sleeps one second and then posts message 1 to the activity's handler, for
 * as long as countingDown stays true.
 */
package com.jalladex.custom.ui.activity.order;

import android.os.Message;

class PaymentCountdownTicker implements Runnable {
    final OrderPaymentActivity activity;

    PaymentCountdownTicker(OrderPaymentActivity a) {
        this.activity = a;
    }

    public void run() {
        // countingDown is checked only once per pass, so one more tick can be posted up to a
        // second after it turns false; an interruption is printed and the loop goes on.
        while (this.activity.countingDown) {
            try {
                Thread.sleep(1000);
                Message msg = new Message();
                msg.what = 1;
                this.activity.handler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
