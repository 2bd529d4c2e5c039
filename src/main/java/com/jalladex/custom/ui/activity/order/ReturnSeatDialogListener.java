/*
 * Confirm handler for the cancel-payment warning. The positive button calls requestReturnSeat,
 * which broadcasts RETURN_SEAT_ACTIVITY and, for promo orders, PROMO_CHANGED; the negative button
 * leaves the payment screen open.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

class ReturnSeatDialogListener implements DialogUtil.DialogListener {
	final OrderPaymentActivity activity;
	
	ReturnSeatDialogListener(OrderPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNeutral(int dialogType) {
		
	}
	
	@Override
	public void onPositive(int dialogType) {
		activity.requestReturnSeat();
	}
	
	@Override
	public void onNegative(int dialogType) {
		
	}
}
