/*
 * Routes the payment screen's back button through the activity's onBackPressed, so a tap behaves
 * like the system back key.
 */
package com.jalladex.custom.ui.activity.order;

import android.view.View;

class PaymentBackClickListener implements View.OnClickListener {
    final OrderPaymentActivity activity;

    PaymentBackClickListener(OrderPaymentActivity a) {
        this.activity = a;
    }

    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
