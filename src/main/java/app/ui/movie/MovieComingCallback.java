/*
 * Turns the upcoming-movie list reply into the fragment's shared movies list and adapter, ignoring
 * any other URL. The fragment's requestState picks the case: 0 replaces the list on pull-down
 * refresh, 1 appends on load-more, and any other value is treated as the first load, which shows
 * either the empty view or the list. Parse failures go to showError and request failures to
 * onLoadFailed.
 */
package app.ui.movie;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MovieData;

import java.util.ArrayList;
import java.util.List;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import app.ui.MovieListAdapter;
import util.Logger;
import util.ToastUtil;

class MovieComingCallback implements ApiRequest.ResponseCallback {
    final ComingMovieFragment fragment;

    MovieComingCallback(ComingMovieFragment fragment) {
        this.fragment=fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(String url, HttpResult result) {
        if (url.equals("http://group.example/movie/movie-coming-list")) {
            // Called before checking success so the refresh spinner stops whether or not the
            // request worked.
            fragment.listView.onRefreshComplete();// 通知上下拉刷新控件，当前刷新请求结束。
            if (result.isSuccess()) {
                fragment.hideLoading();
                String data = JsonUtils.getField(result.data, "movie_data");
                Logger.e("MOVIES_coming", "movie_data = "+data);
                List<MovieData> comingMovies;
                try {
                    // Gson needs the TypeToken subclass to get the generic List<MovieData> type; a
                    // parse exception shows the error view and leaves the current list untouched.
                    comingMovies = (ArrayList<MovieData>) JsonUtils.fromJsonType(data, new MovieListTypeToken(this).getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("onHttpResult", "isPullDownToRefresh==================" + fragment.requestState);
                    fragment.showError();
                    return;
                }
                if (fragment.requestState == 0) { // 下拉刷新。
                    Logger.e("onHttpResult", "==================头部刷新");
                    // The adapter holds fragment.movies itself, so once an adapter exists,
                    // refilling that list and notifying is enough.
                    if (fragment.movieAdapter == null) {
                        fragment.movies.clear();
                        fragment.movies.addAll(comingMovies);
                        fragment.movieAdapter = new MovieListAdapter(fragment.movies, fragment.getActivity(), false);
                        fragment.listView.setAdapter(fragment.movieAdapter);
                    } else {
                        fragment.movies.clear();
                        fragment.movies.addAll(comingMovies);
                        fragment.movieAdapter.notifyDataSetChanged();
                    }
                } else if (fragment.requestState == 1) { // 上拉加载更多。
                    Logger.e("onHttpResult", "================== 底部加载更多");
                    // An empty page ends load-more: the toast tells the user, and currentPage is
                    // stepped back by one, e.g. from 3 to 2.
                    if (comingMovies == null || comingMovies.size() == 0) {// 上拉加载更多时，返回的数据为空时，提示用户没有更多电影。
                        ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.movies_no_more));
                        --fragment.currentPage;
                    } else {
                        fragment.movies.addAll(comingMovies);
                        fragment.movieAdapter.notifyDataSetChanged();
                    }
                } else { // 正常获取数据。
                    Logger.e("onHttpResult", "coming==================默认第一次请求");
                    fragment.movies.clear();
                    fragment.movies.addAll(comingMovies);
                    // An empty first load sets no adapter and shows the empty view in place of the
                    // list.
                    if (fragment.movies.size() == 0) { // 数据为空。
                        fragment.showEmpty(fragment.getString(R.string.network_result_no), false);
                    } else { // 数据正常
                        fragment.showContent();//显示列表
                        fragment.movieAdapter = new MovieListAdapter(fragment.movies, fragment.getActivity(), false);
                        fragment.listView.setAdapter(fragment.movieAdapter);
                    }
                }
            } else {
                // Code 5 only adds a log line; both branches call onLoadFailed.
                if (result.code == 5) {// 数据解析错误。
                    Logger.e("onHttpResult", "==================数据解析错误");
                    fragment.onLoadFailed();
                } else {// 其他错误。
                    fragment.onLoadFailed();
                }
            }
        }
    }
}
