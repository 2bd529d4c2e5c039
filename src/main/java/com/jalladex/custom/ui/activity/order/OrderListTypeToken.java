/*
 * Gson type token capturing List<Order>, which OrderListCallback uses to deserialise the
 * order_data array.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.net.entity.Order;

import java.util.List;

class OrderListTypeToken extends com.google.gson.reflect.TypeToken<List<Order>> {
	final OrderListCallback parent;
	
	OrderListTypeToken(OrderListCallback parent) {
		this.parent = parent;
	}
}
