/*
 * Dialog callback for OrderConfirmActivity: its positive button calls showConfirmTimeout on that
 * activity, and the neutral and negative buttons do nothing.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

class ConfirmTimeoutDialogListener implements DialogUtil.DialogListener {
	final OrderConfirmActivity activity;
	
	ConfirmTimeoutDialogListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNeutral(int dialogType) {
		
	}
	
	@Override
	public void onPositive(int dialogType) {
		activity.showConfirmTimeout();
	}
	
	@Override
	public void onNegative(int dialogType) {
		
	}
}
