/*
 * Dialog listener that ignores every button: the positive, negative and neutral callbacks all
 * return without acting, and the stored activity is never read.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

class EmptyDialogCallback implements DialogUtil.DialogListener {
    final OrderPaySuccessActivity activity;

    EmptyDialogCallback(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    public void onPositive(int requestCode) {
    }

    public void onNegative(int requestCode) {
    }

    public void onNeutral(int requestCode) {
    }
}
