/*
 * Gson type token whose subclassing captures List<OrderGoods>, so getType returns the full generic
 * type for deserialising.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.net.entity.OrderGoods;

import java.util.List;

class OrderGoodsListTypeToken extends com.google.gson.reflect.TypeToken<List<OrderGoods>> {
	final OrderConfirmActivity activity;

	OrderGoodsListTypeToken(OrderConfirmActivity activity) {
		this.activity = activity;
	}
}
