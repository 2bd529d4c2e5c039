/*
 * Filters the loaded coming-movie list by the trimmed search text and passes the matches to the
 * adapter. It shows an empty page when nothing matches and restores the full list when the text is
 * blank.
 */
package com.jalladex.custom.ui.activity;

import android.text.TextUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MovieData;

import java.util.ArrayList;
import java.util.List;

class ComingMovieSearchTask implements Runnable
{
	final ComingMovieListActivity activity;
	
	ComingMovieSearchTask(ComingMovieListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// With no loaded movies nothing happens, so the adapter keeps whatever it already shows.
		if (activity.movies != null && !activity.movies.isEmpty())
		{
			String keywords = activity.searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(keywords))
			{
				activity.movieAdapter.setMovies(activity.movies);
				activity.hideErrorPage(activity.contentView);
			}
			else
			{
				List<MovieData> data = new ArrayList<MovieData>();
				for (MovieData movie : activity.movies)
				{
					// Matching is a case-sensitive substring test on the movie name, so the
					// keyword "Star" matches "Star Wars" but not "star".
					if (movie.movie_name.indexOf(keywords) >= 0)
					{
						data.add(movie);
					}
				}
				activity.movieAdapter.setMovies(data);
				if (data.size() == 0)
				{
					activity.showEmptyPage(activity.getString(R.string.coming_movie_search_empty), activity.contentView, false);
				}
				else
				{
					activity.hideErrorPage(activity.contentView);
				}
			}
			activity.movieAdapter.notifyDataSetChanged();
		}
	}
}
