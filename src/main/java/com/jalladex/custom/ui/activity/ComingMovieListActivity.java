/*
 * Requests the saved city's coming movies through AccountApi and lets ComingMovieResultHandler
 * handle the reply for this activity. The result is shown in a RecyclerView through MovieAdapter.
 * A search from the button or the keyboard action posts ComingMovieSearchTask to the main handler,
 * and a tap on a movie opens its detail page. A retry from the base class simply requests the list
 * again.
 */
package com.jalladex.custom.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.BaseActivity;

import app.common.Navigator;
import app.network.AccountApi;
import app.ui.MovieAdapter;

import java.util.List;

/**
 * All coming movies of the current city, searched by name on this page.
 */
public class ComingMovieListActivity extends BaseActivity implements View.OnClickListener, MovieAdapter.OnMovieClickListener {

	List<MovieData> movies;
	MovieAdapter movieAdapter;
	EditText searchInput;
	View contentView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coming_movie;
	}

	@Override
	protected void initViews() {
		searchInput = (EditText) findViewById(R.id.coming_movie_search_input);
		searchInput.setOnEditorActionListener(new ComingMovieEditorActionListener(this));
		findViewById(R.id.coming_movie_search_btn).setOnClickListener(this);
		RecyclerView list = (RecyclerView) findViewById(R.id.coming_movie_list);
		list.setLayoutManager(new LinearLayoutManager(this));
		movieAdapter = new MovieAdapter(this);
		movieAdapter.setOnMovieClickListener(this);
		list.setAdapter(movieAdapter);
		list.setOnTouchListener(new ComingMovieTouchListener(this));
		// getContentView hands this list to BaseActivity as the page's content view.
		contentView = list;
	}

	@Override
	protected void loadData() {
		showLoading();
		City city = AppContext.getInstance().preferences.getCity();
		// When no city is saved, the fixed id "499" is sent, so the request always carries a city
		// id. The second argument is always "0".
		AccountApi.requestComingMovies(false, city == null ? "499" : city.id, "0", new ComingMovieResultHandler(this));
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeReturn(this);
		titleBar.setTitle(R.string.coming_movie_list_title);
	}

	@Override
	protected View getContentView() {
		return contentView;
	}

	@Override
	public void onRetry(String message) {
		super.onRetry(message);
		// After the base class has handled the retry, the same request is sent again.
		loadData();
	}

	@Override
	public void onClick(View v) {
		performSearch();
	}

	void performSearch() {
		// Posting runs the search on a later pass of the main loop, not inside the click or editor
		// callback that asked for it.
		mainHandler.post(new ComingMovieSearchTask(this));
	}

	@Override
	public void onMovieClick(MovieData data) {
		// Passes the movie's id and name, plus true, on to the detail page.
		Navigator.openMovieDetail(this, data.movie_id, data.movie_name, true);
	}
}
