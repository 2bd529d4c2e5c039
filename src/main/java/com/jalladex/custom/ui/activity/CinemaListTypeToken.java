package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.CinemaData;

import java.util.List;

import json.JsonTypeToken;

/**
 * Subclassed so List<CinemaData> survives erasure and can be passed to fromJson.
 */
class CinemaListTypeToken extends JsonTypeToken<List<CinemaData>>
{
	final SelectCinemaHttpCallback handler;
	
	CinemaListTypeToken(SelectCinemaHttpCallback handler)
	{
		this.handler = handler;
	}
}
