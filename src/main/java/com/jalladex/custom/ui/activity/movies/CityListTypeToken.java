package com.jalladex.custom.ui.activity.movies;

import com.jalladex.custom.entity.City;

import json.JsonTypeToken;

import java.util.List;

class CityListTypeToken extends JsonTypeToken<List<City>> {

	final MoviesListActivity activity;

	CityListTypeToken(MoviesListActivity activity) {
		this.activity = activity;
	}
}
