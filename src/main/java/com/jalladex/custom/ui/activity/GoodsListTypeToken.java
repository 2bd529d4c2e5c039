/*
 * Supplies the List<Goods> type that GoodsResultHandler uses to parse the goods_data field.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.Goods;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class GoodsListTypeToken extends TypeToken<List<Goods>>
{
	final GoodsResultHandler handler;
	
	GoodsListTypeToken(GoodsResultHandler handler)
	{
		this.handler = handler;
	}
}
