package com.jalladex.custom.ui.activity.order;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final OrderPaySuccessActivity activity;

    BackButtonListener(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        // Flag "2" closes this screen and goes back to the main screen through an event. Any other
        // flag resets the shared static list height before this screen closes.
        if (this.activity.flag.equals("2")) {
            this.activity.finish();
            this.activity.sendLocalBroadcast("RETURN_MAIN_ACTIVITY", 0, null);
            return;
        }
        OrderPaySuccessActivity.totalListHeight = 0;
        this.activity.finish();
    }
}
