/*
 * Handles the coming-movie list response. It parses the movie_data field into the activity's movie
 * list, which ComingMovieSearchTask later filters, and shows that list through the adapter.
 */
package com.jalladex.custom.ui.activity;

import android.text.TextUtils;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;

class ComingMovieResultHandler implements ApiRequest.ResponseCallback
{
	final ComingMovieListActivity activity;
	
	ComingMovieResultHandler(ComingMovieListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result)
	{
		activity.hideLoading();
		if (result.isSuccess())
		{
			activity.hideErrorPage(null);
			
			String json = JsonUtils.extractField(result.data, "movie_data");
			// A missing or empty field shows the empty page. A field that parses to no movies
			// shows an error with a fixed message instead.
			if (TextUtils.isEmpty(json))
			{
				activity.showEmptyPage(null, null);
			}
			else
			{
				activity.movies = JsonUtils.fromJson(json, new MovieListTypeToken(this).getType());
				if (activity.movies != null && activity.movies.size() > 0)
				{
					activity.movieAdapter.setMovies(activity.movies);
					activity.movieAdapter.notifyDataSetChanged();
				}
				else
				{
					result.message = "暂无即将上映影片";
					activity.showError(2, url, result);
				}
			}
		}
		else
		{
			activity.showError(2, url, result);
		}
	}
}
