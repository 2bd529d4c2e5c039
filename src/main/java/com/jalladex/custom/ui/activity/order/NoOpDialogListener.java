/*
 * Dialog listener whose three buttons all do nothing, used by
 * OrderPaymentActivity.showMessageDialog so a button press triggers no further action.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

class NoOpDialogListener implements DialogUtil.DialogListener {
	final OrderPaymentActivity activity;
	
	NoOpDialogListener(OrderPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPositive(int type) {
		
	}
	
	@Override
	public void onNegative(int type) {
		
	}
	
	@Override
	public void onNeutral(int type) {
		
	}
}
