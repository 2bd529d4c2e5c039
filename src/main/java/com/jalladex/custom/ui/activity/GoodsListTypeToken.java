package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.Goods;

import java.util.List;

import json.JsonTypeToken;

/**
 * Subclassed so List<Goods> survives erasure and can be passed to fromJson.
 */
class GoodsListTypeToken extends JsonTypeToken<List<Goods>>
{
	final GoodsResultHandler handler;
	
	GoodsListTypeToken(GoodsResultHandler handler)
	{
		this.handler = handler;
	}
}
