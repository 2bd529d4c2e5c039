/*
 * Positive-button handler that calls resetPromo on OrderConfirmActivity and then blanks the promo
 * and rule ids on its promoInfo. Because the ids are cleared afterwards, resetPromo runs while the
 * old ids are still set.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

class PromoResetDialogListener implements DialogUtil.DialogListener {
	final OrderConfirmActivity activity;
	
	PromoResetDialogListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onNeutral(int dialogType) {
		
	}
	
	@Override
	public void onPositive(int dialogType) {
		activity.resetPromo();
		activity.promoInfo.promo_id = "";
		activity.promoInfo.promo_rule_id = "";
	}
	
	@Override
	public void onNegative(int dialogType) {
		
	}
}
