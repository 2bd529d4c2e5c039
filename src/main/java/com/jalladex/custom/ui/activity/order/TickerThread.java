package com.jalladex.custom.ui.activity.order;

import android.os.Message;

class TickerThread extends Thread {
    final OrderPaySuccessActivity activity;

    TickerThread(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    public void run() {
        // Runs until tickerRunning turns false (the screen is destroyed); every 100 ms it posts
        // message 1 to the handler while refreshing is true.
        while (this.activity.tickerRunning) {
            try {
                if (this.activity.refreshing) {
                    Message msg = new Message();
                    msg.what = 1;
                    this.activity.handler.sendMessage(msg);
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
