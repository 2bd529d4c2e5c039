/*
 * Handles the seat-map response for SeatActivity. On success it parses "play_data" into
 * seatMapData, sets the per-order seat limit on the activity and the shared SeatMapConfig, formats
 * the price and builds the seat map. It then compares the server's session_id with the local one.
 * On failure it shows the error view and, for code 205 while still logged in, raises a
 * login-expired dialog that cannot be cancelled.
 */
package com.jalladex.custom.ui.activity;

import android.text.TextUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.SeatMapData;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.seatmap.SeatMapConfig;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.Logger;
import util.OrderStatusUtil;
import util.ToastUtil;

class SeatMapResponseCallback implements ApiRequest.ResponseCallback {
    final SeatActivity activity;

    SeatMapResponseCallback(SeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, HttpResult result) {
        this.activity.hideLoading();
        if (result.isSuccess()) {
            this.activity.hideErrorPage(this.activity.getErrorParent());
            String data = JsonUtils.getString(result.data, "play_data");
            String session = JsonUtils.getString(result.data, "session_id");
            this.activity.seatMapData = JsonUtils.parseObject(data, SeatMapData.class);
            Logger.e("mSeatMapData", "" + result.data);
            // allow_buy_seat_num arrives as a string; a non-numeric value makes parseInt throw
            // NumberFormatException here.
            this.activity.maxSeatCount = Integer.parseInt(this.activity.seatMapData.allow_buy_seat_num);
            // Set before initSeatMap, so the static limit is already in place when the map is
            // built.
            SeatMapConfig.maxSeatCount = this.activity.maxSeatCount;
            this.activity.seatPrice = OrderStatusUtil.formatPrice(this.activity.seatMapData.price);
            this.activity.updatePrice(this.activity.seatPrice, 0);
            this.activity.initSeatMap();
            // have_goods on the session cinema is reset to "0" before updateGoodsEntry runs.
            AppContext.getInstance().session.cinema.have_goods = "0";
            this.activity.updateGoodsEntry();
            // Drop the local session when the server reports none or a different one
            if (OrderStatusUtil.isEmpty(session)) {
                AppContext.getInstance().logout();
            } else if (!session.equals(AppContext.getInstance().session.getSessionId())) {
                AppContext.getInstance().logout();
            }
        } else {
            // With the constant 2 the case-2 branch runs: the server message, or null when it is
            // empty, goes to the error view.
            switch (2) {
                case 1:
                    if (result != null && !TextUtils.isEmpty(result.message)) {
                        ToastUtil.showShort(this.activity, result.message);
                    }
                    break;
                case 2:
                    String ermsg = null;
                    if (!(result == null || TextUtils.isEmpty(result.message))) {
                        ermsg = result.message;
                    }
                    this.activity.showErrorView(ermsg, this.activity.getErrorParent());
                    break;
            }
            // Code 205 with a local session still present shows the expired dialog; its
            // LoginExpireListener opens login with source "2" and closes this screen.
            if (result.code == 205 && !TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
                DialogUtil.showAlertDialog(this.activity, 0, this.activity.getString(R.string.warm_tip), this.activity.getString(R.string.login_expire_tip), this.activity.getString(R.string.common_ok), 0, new LoginExpireListener(this)).setCancelable(false);
            }
        }
    }
}
