/*
 * Positive-button handler for the payment-timeout alert. It broadcasts PAY_TIME_OUT_ACTIVITY,
 * which OrderPaymentActivity.onReceive also answers by finishing, then finishes the activity
 * directly; the other buttons do nothing.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

class PayTimeoutDialogListener implements DialogUtil.DialogListener {
	final OrderPaymentActivity activity;
	
	PayTimeoutDialogListener(OrderPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNeutral(int dialogType) {
		
	}
	
	@Override
	public void onPositive(int dialogType) {
		activity.sendLocalBroadcast("PAY_TIME_OUT_ACTIVITY", 0, null);
		activity.finish();
	}
	
	@Override
	public void onNegative(int dialogType) {
		
	}
}
