/*
 * Confirmation listener for cancelling the order. A positive answer sends the cancel request for
 * the activity's current order, with the reply going to the activity's payCallback, then refreshes
 * the order view. The other buttons do nothing.
 */
package com.jalladex.custom.ui.activity.order;

import app.network.AccountApi;

import com.jalladex.custom.ui.DialogUtil;

class CancelOrderDialogCallback implements DialogUtil.DialogListener {
    final OrderPaySuccessActivity activity;

    CancelOrderDialogCallback(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    public void onPositive(int requestCode) {
        AccountApi.cancelOrder(this.activity.order.order_num, this.activity.order.id, "1", this.activity.payCallback);
        this.activity.refreshOrderAfterCancel();
    }

    public void onNegative(int requestCode) {
    }

    public void onNeutral(int requestCode) {
    }
}
