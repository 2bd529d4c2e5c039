/*
 * Drives the refresh button's countdown toward refreshDeadline on each tick message from the pay
 * success screen's ticker. When time runs out, it restores the plain refresh label.
 */
package com.jalladex.custom.ui.activity.order;

import android.os.Handler;
import android.os.Message;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;

class CountdownHandler extends Handler {
    final OrderPaySuccessActivity activity;

    CountdownHandler(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                long timeLeft = this.activity.refreshDeadline - System.currentTimeMillis();
                // Under one second left, including a deadline already passed (negative time), the
                // plain label and primary color come back and refreshing is cleared, which stops
                // TickerThread from posting more ticks. Otherwise whole seconds are shown, e.g.
                // 4500 ms left gives "(4)".
                if (timeLeft <= 999) {
                    this.activity.refreshButton.setText(this.activity.getString(R.string.common_order_refresh));
                    ThemeColors.applyPrimaryText(this.activity.refreshButton);
                    this.activity.refreshing = false;
                    break;
                }
                this.activity.refreshButton.setText(this.activity.getString(R.string.common_order_refresh) + "(" + (timeLeft / 1000) + ")");
                this.activity.refreshButton.setTextColor(ThemeColors.getColor(14));
                break;
        }
        super.handleMessage(msg);
    }
}
