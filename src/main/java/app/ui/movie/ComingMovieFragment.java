/*
 * A movie list fragment that loads upcoming movies for the saved city into a pull-to-refresh list.
 * initData, onRefresh, reload and onActivityResult all request page 1 through loadMovies, whose
 * responses go to a MovieComingCallback holding this fragment. onLoadFailed reacts to failures
 * according to requestState, which is reset to -1 before a fresh first load, except in onRefresh.
 */
package app.ui.movie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import app.network.AccountApi;
import app.network.ApiRequest;
import app.ui.MovieListAdapter;
import util.Logger;
import util.ToastUtil;

import java.util.ArrayList;

/**
 * Class Note:
 * Movie list fragment with a pull-to-refresh list,
 * movies are requested for the current city (default city id 499)
 */

public class ComingMovieFragment extends BaseFragment {

	public PullToRefreshListView listView;
	public int requestState = -1;  //request State
	public int currentPage = 1; //request page from page 1
	public boolean isSelected = false;
	ArrayList<MovieData> movies; //movie list data
	MovieListAdapter movieAdapter;


//  movie list response callback
	private ApiRequest.ResponseCallback httpCallback = new MovieComingCallback(this);

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_hotmovie;
	}

	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup container, View fragmentView) {

		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.recyclerView_one);
		// Mode BOTH allows pulling at either end of the list; the ListRefreshListener receives
		// those pulls.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new ListRefreshListener(this));

	}

	@Override
	protected void setupNavBar(NavBarLayout navBar) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		movies = new ArrayList<>();
		// requst http data
		requestState = -1;
		loadMovies("1");


	}

	@Override
	protected void initStyles() {

	}

	@Override
	protected void releaseResources() {
	}


	final void onLoadFailed() {
		// In state -1 or 0 a failure replaces the fragment's view with an error view; in any other
		// state the page counter is rolled back, e.g. currentPage 3 becomes 2, so the same page
		// can be asked for again, and only a toast is shown.
		if (requestState == -1 || requestState == 0) {
			showErrorView(getString(R.string.network_service_error), true);
		} else {
			currentPage--;
			ToastUtil.show(getActivity(), getString(R.string.network_service_error)); //Network request error
		}
	}



	@Override
	public void onRefresh() {
		showLoading();
		loadMovies("1");

	}

	// region Request Http Data
	final void loadMovies(String page) {

		City myCity = AppContext.getInstance().preferences.getCity();
		if (myCity != null) {
			AccountApi.requestComingMovies(false, myCity.id, page, httpCallback);
		} else {
			AccountApi.requestComingMovies(false, "499", page, httpCallback);
		}
	}


	public void reload() {
		requestState = -1;
		loadMovies("1");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK triggers a reload; the loading indicator is shown
		// only while this fragment is selected, but page 1 is reloaded either way.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			Logger.e("onActivityResult", "ComingMovieFragment isSelected = " + isSelected);
			if (isSelected) {
				showLoading();
			}
			requestState = -1;
			loadMovies("1");
		}
	}



}
