package com.jalladex.custom.ui.activity.card;

import android.os.Message;

    class CardRechargeSuccessTimerThread extends Thread {
        final CardRechargeSuccessActivity activity;

        CardRechargeSuccessTimerThread(CardRechargeSuccessActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs until enabled turns false, waking every 100 ms. While refreshPending is set, it
            // posts message 1 each time, and the handler clears the flag when the countdown ends.
            while (activity.enabled) {
                try {
                    if (activity.refreshPending) {
                        // 发送消息 
                        Message msgDown = new Message();  
                        msgDown.what = 1;  
                        activity.handler.sendMessage(msgDown);  
                    }
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
