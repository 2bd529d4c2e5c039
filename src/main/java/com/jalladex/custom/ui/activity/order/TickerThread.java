package com.jalladex.custom.ui.activity.order;

import android.os.Message;

class TickerThread extends Thread {
    final OrderPaySuccessActivity activity;

    TickerThread(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    public void run() {
        // Runs until saveOnShow turns false; it posts message 1 to the handler at most every 100
        // ms, and only while refreshing is true.
        while (this.activity.saveOnShow) {
            if (this.activity.refreshing) {
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    this.activity.handler.sendMessage(msg);
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
