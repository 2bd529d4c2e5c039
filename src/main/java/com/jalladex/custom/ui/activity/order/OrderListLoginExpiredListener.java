/*
 * Handles the login-expired dialog of an order list. On confirm it opens login for
 * parent.activity, posts USER_LOG_OUT, logs out and finishes that activity. The other buttons do
 * nothing.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

import app.common.Navigator;

class OrderListLoginExpiredListener implements DialogUtil.DialogListener {
	final OrderListCallback parent;
	
	OrderListLoginExpiredListener(OrderListCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onNeutral(int dialogType) {
		
	}
	
	@Override
	public void onPositive(int dialogType) {
		// Login is opened before finish, so the login screen stays after the list closes.
		Navigator.openLogin(parent.activity, false, "4");
		AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
		AppContext.getInstance().logout();
		parent.activity.finish();
	}
	
	@Override
	public void onNegative(int dialogType) {
		
	}
}
