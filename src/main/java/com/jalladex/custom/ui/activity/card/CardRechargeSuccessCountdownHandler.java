/*
 * Runs the refresh countdown on the recharge success screen from the messages that
 * CardRechargeSuccessTimerThread posts while refreshPending is set.
 */
package com.jalladex.custom.ui.activity.card;

import android.os.Handler;
import android.os.Message;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;

class CardRechargeSuccessCountdownHandler extends Handler {  
    final CardRechargeSuccessActivity activity;

    CardRechargeSuccessCountdownHandler(CardRechargeSuccessActivity activity) {
        super();
        this.activity = activity;
    }
      
    @Override  
    public void handleMessage(Message msg) {  
        switch (msg.what) {  
        case 1:
            // Milliseconds left until refreshDeadline; whole seconds come from integer division,
            // so 4500 ms shows (4) and 1500 ms shows (1).
            long leftTimes = activity.refreshDeadline - System.currentTimeMillis();
            // At 999 ms or less the label reverts to plain text, and clearing refreshPending stops
            // the thread from posting further messages.
            if (leftTimes <= 999) {
                activity.refreshText.setText(activity.getString(R.string.common_order_refresh));
                ThemeColors.applyPrimaryText(activity.refreshText);
                activity.refreshPending = false;
            } else {
                activity.refreshText.setText(activity.getString(R.string.common_order_refresh) + "(" + (leftTimes / 1000) + ")");
                activity.refreshText.setTextColor(ThemeColors.getColor(14));
            }
            break;  
        default:  
            break;  
        }  
        super.handleMessage(msg);  
    }  
}
