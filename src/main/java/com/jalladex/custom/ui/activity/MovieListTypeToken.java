/*
 * Supplies the List<MovieData> type that ComingMovieResultHandler uses to parse the movie_data
 * field.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.MovieData;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class MovieListTypeToken extends TypeToken<List<MovieData>>
{
	final ComingMovieResultHandler handler;
	
	MovieListTypeToken(ComingMovieResultHandler handler)
	{
		this.handler = handler;
	}
}
