/*
 * Supplies the List<CinemaData> type that SelectCinemaHttpCallback uses for the playing-cinema
 * response, which is parsed whole rather than from a field.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.CinemaData;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class PlayingCinemaListTypeToken extends TypeToken<List<CinemaData>>
{
	final SelectCinemaHttpCallback handler;
	
	PlayingCinemaListTypeToken(SelectCinemaHttpCallback handler)
	{
		this.handler = handler;
	}
}
