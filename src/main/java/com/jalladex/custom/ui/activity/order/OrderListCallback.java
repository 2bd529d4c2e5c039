/*
 * Handles the order-list response for OrderListActivity. On success it deserialises the order_data
 * array, copies each order's total money and fee into its order fields, and takes the order with
 * status "3" out as the static current order. It then refreshes both tab fragments. On failure it
 * shows a message dialog and, for code 205 with a live session, a login-expired alert.
 */
package com.jalladex.custom.ui.activity.order;

import android.text.TextUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.DialogUtil;

import app.common.JsonUtils;

import app.network.ApiRequest;
import app.network.HttpResult;

import util.Logger;
import util.ToastUtil;

class OrderListCallback implements ApiRequest.ResponseCallback {
	final OrderListActivity activity;
	
	OrderListCallback(OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String requestUrl, HttpResult result) {
		activity.hideLoading();
		if (result.isSuccess()) {
			activity.hideErrorPage(null);
			String orderListJson = JsonUtils.getJsonField(result.data, "order_data");
			Logger.e("order_data", ""+result.data);
			activity.orders = JsonUtils.fromJsonByType(orderListJson, new OrderListTypeToken(this).getType());
			// This is reset first so that a previous response's current order never survives a
			// list that has no status "3" order.
			OrderListActivity.currentOrder = null;
			for (Order order : activity.orders) {
				order.order_money = order.total_money;
				order.order_fee = order.total_fee;
				// If several orders have status "3", the last one in the list wins.
				if (order.order_status.equals("3"))
					OrderListActivity.currentOrder = order;
			}
			// The current order is removed so it is not also kept among activity.orders.
			activity.orders.remove(OrderListActivity.currentOrder);
			activity.finishedFragment.refresh();
			activity.payingFragment.refresh();
			// When there is no current order, the second tab is selected and the pager jumps to
			// page 1 without animation.
			if (activity.getCurrentOrder() == null) {
				activity.tabLayout.setSelected(1);
				activity.viewPager.setCurrentItem(1, false);
			}
	
		} else {
			// The constant always selects case 2, so failures show a message dialog with
			// getDefaultErrorMessage as its second argument, never a toast.
			switch (2) {
			case 1:
				if ((result != null) && (!TextUtils.isEmpty(result.message))) {
					ToastUtil.show(activity, result.message);
				}
				break;
			case 2:
				String message = null;
				if ((result != null) && (!TextUtils.isEmpty(result.message))) {
					message = result.message;
				}
				activity.showMessageDialog(message, activity.getDefaultErrorMessage());
			}
		
			if (result.code == 205) {
				if (!TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
					DialogUtil.showAlertDialog(activity, 0, activity.getString(R.string.warm_tip), activity.getString(R.string.login_expire_tip), activity.getString(R.string.common_ok), 0, new OrderListLoginExpiredListener(this)).setCancelable(false);
				}
			}
		}
	}
}
