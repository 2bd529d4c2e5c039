package com.jalladex.custom.ui.activity;

import com.jalladex.custom.entity.City;

import java.util.List;

import json.JsonTypeToken;

/**
 * Subclassed so List<City> survives erasure and can be passed to fromJson.
 */
class CityListTypeToken extends JsonTypeToken<List<City>>
{
	final CityListResultHandler handler;
	
	CityListTypeToken(CityListResultHandler handler)
	{
		this.handler = handler;
	}
}
