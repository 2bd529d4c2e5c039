/*
 * Captures the List<OrderGoods> generic type for JSON parsing and holds the GoodsActivity it was
 * created with.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.OrderGoods;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class OrderGoodsListTypeToken extends TypeToken<List<OrderGoods>>
{
	final GoodsActivity activity;
	
	OrderGoodsListTypeToken(GoodsActivity activity)
	{
		this.activity = activity;
	}
}
