/*
 * Supplies the List<City> type that CityListResultHandler passes when parsing the all_city field.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.entity.City;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class CityListTypeToken extends TypeToken<List<City>>
{
	final CityListResultHandler handler;
	
	CityListTypeToken(CityListResultHandler handler)
	{
		this.handler = handler;
	}
}
