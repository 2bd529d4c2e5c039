/*
 * Gson type token that captures the generic type List<City>, so a JSON city array can be parsed
 * into City objects.
 */
package com.jalladex.custom.ui.activity.movies;

import com.jalladex.custom.entity.City;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CityListTypeToken extends TypeToken<List<City>> {

	final MoviesListActivity activity;

	CityListTypeToken(MoviesListActivity activity) {
		this.activity = activity;
	}
}
