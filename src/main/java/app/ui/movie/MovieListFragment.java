/*
 * The fragment is the callback for both the advert and the movie requests, and onResult tells them
 * apart by url. Each movie reply reads requestState and currentPage when it arrives, so both are
 * set before loadMovies runs. Replies replace or extend movies and then notify the adapter.
 */
package app.ui.movie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.activity.movies.MoviesHeadAdvertView;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import app.common.JsonUtils;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;
import app.ui.MovieListAdapter;
import com.google.gson.reflect.TypeToken;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Now showing: page 0 of MoviesListActivity. The movies of the current city, paged like
 * ComingMovieFragment (pull down: page 1, pull up: the next page), under the head advert banner of
 * the chosen cinema.
 */
public class MovieListFragment extends BaseFragment implements ApiRequest.ResponseCallback,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	public PullToRefreshListView listView;
	/** -1 first load, 0 pull down, 1 pull up */
	public int requestState = -1;
	/**
	 * Pull-up raises it before requesting; a failed or empty later page lowers it again.
	 */
	public int currentPage = 1;
	public boolean isSelected = false;
	public MoviesHeadAdvertView headAdvertView;
	ArrayList<MovieData> movies = new ArrayList<MovieData>();
	MovieListAdapter movieAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_hotmovie;
	}

	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup container, View fragmentView) {
		listView = (PullToRefreshListView) fragmentView.findViewById(R.id.recyclerView_one);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		movieAdapter = new MovieListAdapter(movies, getActivity(), true);
		listView.setAdapter(movieAdapter);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		reload();
	}

	@Override
	public void onRefresh() {
		showLoading();
		reload();
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestState = 0;
		currentPage = 1;
		loadMovies();
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestState = 1;
		currentPage++;
		loadMovies();
	}

	/** Page 1 again, and the adverts of the cinema now chosen. */
	public void reload() {
		requestState = -1;
		currentPage = 1;
		loadMovies();
		CinemaData cinema = AppContext.getInstance().preferences.getCinema();
		// Without a saved cinema the adverts are asked for with an empty id.
		AccountApi.getAdverts(cinema == null ? "" : cinema.id, this);
	}

	void loadMovies() {
		City city = AppContext.getInstance().preferences.getCity();
		// City id "499" is used when no city is saved; the page is sent as a string.
		AccountApi.requestHotMovies(city == null ? "499" : city.id, "" + currentPage, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a new city: reload, with the loading indicator while this page is shown
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			if (isSelected) {
				showLoading();
			}
			reload();
		}
	}

	@Override
	public void onResult(String url, HttpResult result) {
		if (url.equals(AccountApi.ADVERT_LIST)) {
			if (result.isSuccess()) {
				showAdverts(JsonUtils.<ArrayList<Advert>>fromJsonType(JsonUtils.getField(result.data, "advert_data"),
						new TypeToken<ArrayList<Advert>>() {}.getType()));
			}
			// Advert replies end here, so they never touch the refresh state, the loading
			// indicator or the list.
			return;
		}
		// Every movie reply, success or not, ends the pull animation and hides loading.
		listView.onRefreshComplete();
		hideLoading();
		if (!result.isSuccess()) {
			// a later page only steps back; a first page shows the error view
			if (requestState == 1) {
				currentPage--;
				ToastUtil.show(getActivity(), getString(R.string.network_service_error));
			} else {
				showError();
			}
			return;
		}
		List<MovieData> page = JsonUtils.fromJsonType(JsonUtils.getField(result.data, "movie_data"),
				new TypeToken<List<MovieData>>() {}.getType());
		// An empty later page keeps the shown list and steps the page back, as on failure.
		if (requestState == 1 && page.isEmpty()) {
			currentPage--;
			ToastUtil.show(getActivity(), getString(R.string.movies_no_more));
			return;
		}
		// Only a pull-up appends; first loads and pull-downs replace the list.
		if (requestState != 1) {
			movies.clear();
		}
		movies.addAll(page);
		movieAdapter.notifyDataSetChanged();
		// Only a first load or a pull-down can end here with no movies.
		if (movies.isEmpty()) {
			showEmpty(getString(R.string.network_result_no), false);
		} else {
			showContent();
		}
	}

	private void showAdverts(ArrayList<Advert> adverts) {
		// The header is added to the list once; later replies only update its adverts.
		if (headAdvertView == null) {
			headAdvertView = new MoviesHeadAdvertView(getActivity(), this, adverts);
			listView.getRefreshableView().addHeaderView(headAdvertView.rootView);
		} else {
			headAdvertView.updateAdverts(adverts);
		}
	}
}
