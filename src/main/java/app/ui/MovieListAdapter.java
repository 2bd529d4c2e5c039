/*
 * Shows movies in a ListView, reusing MovieAdapter's ComingMovieHolder for the rows, and opens the
 * detail screen when a row is tapped. Each row keeps two tags. The holder sits under its own key
 * and is made once per new view. The current movie is the plain tag, rewritten on every getView
 * and read back by onClick.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.common.Navigator;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MovieData;

import java.util.List;

/**
 * ListView adapter for the movie lists (rows as in MovieAdapter). A tap on a row opens the movie's
 * detail; hot tells whether the list is now showing or coming soon.
 */
public class MovieListAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	private List<MovieData> movies;
	private boolean hot;

	public MovieListAdapter(List<MovieData> movies, Context context, boolean hot) {
		this.movies = movies;
		this.context = context;
		this.hot = hot;
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public Object getItem(int position) {
		return movies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_coming_movie, parent, false);
			// Stored under its own key so the plain tag, set below to the movie, does not
			// overwrite it.
			convertView.setTag(R.id.movie_item_tag, new MovieAdapter.ComingMovieHolder(convertView));
			convertView.setOnClickListener(this);
		}
		((MovieAdapter.ComingMovieHolder) convertView.getTag(R.id.movie_item_tag)).bind(movies.get(position));
		// Rewritten on each bind, so a recycled row opens the movie it now shows.
		convertView.setTag(movies.get(position));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		MovieData movie = (MovieData) v.getTag();
		// context must be an Activity, or the cast throws ClassCastException. Lists built with hot
		// false pass true here.
		Navigator.openMovieDetail((Activity) context, movie.movie_id, movie.movie_name, !hot);
	}
}
