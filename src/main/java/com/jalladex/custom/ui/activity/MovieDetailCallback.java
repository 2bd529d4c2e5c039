/*
 * Handles the movie-detail response. It hides loading, then on success clears the error page,
 * parses the "movie_data" object into the activity's movieData and binds it. On failure it passes
 * the URL and result to showError.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.MovieData;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.Logger;

class MovieDetailCallback implements ApiRequest.ResponseCallback {
    final MovieDetailActivity detailActivity;

    MovieDetailCallback(MovieDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void onResult(String url, HttpResult httpResult) {
        this.detailActivity.hideLoading();
        if (httpResult.isSuccess()) {
            this.detailActivity.hideErrorPage(null);
            Logger.e("MOVIEDETAIL", httpResult.data);
            this.detailActivity.movieData = JsonUtils.parseObject(JsonUtils.getString(httpResult.data, "movie_data"), MovieData.class);
            this.detailActivity.bindMovieData();
            return;
        }
        // Uses the same error type 2 as the cinema-detail callback.
        this.detailActivity.showError(2, url, httpResult);
    }
}
