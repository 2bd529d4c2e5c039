/*
 * Handles the cinema-detail response. It hides the activity's loading indicator first. On success
 * it parses the "cinema_data" object into the activity's cinemaData and redraws the detail, the
 * header images and the photo list. On failure it hands the URL and result to the activity's error
 * display.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.Logger;

class CinemaDetailCallback implements ApiRequest.ResponseCallback {
    final CinemaDetailActivity_hyc activity;

    CinemaDetailCallback(CinemaDetailActivity_hyc activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, HttpResult httpResult) {
        this.activity.hideLoading();
        if (httpResult.isSuccess()) {
            this.activity.hideErrorPage(null);
            // Stored on the activity first, because the log line just below already reads its
            // photo array.
            this.activity.cinemaData = JsonUtils.parseObject(JsonUtils.getString(httpResult.data, "cinema_data"), CinemaData.class);
            Logger.e("", " mCinemaData.photo.length:" + this.activity.cinemaData.photo.length);
            this.activity.bindCinemaData();
            this.activity.initHeadImages();
            this.activity.photoAdapter.notifyDataSetChanged();
            return;
        }
        this.activity.showError(2, url, httpResult);
    }
}
