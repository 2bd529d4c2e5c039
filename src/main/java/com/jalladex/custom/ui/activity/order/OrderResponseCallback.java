/*
 * Handles replies for two order requests, matched by exact URL: cancelling the user's order and
 * fetching an unfinished order. Loading is hidden first for every reply, including replies for
 * other URLs, which are otherwise ignored. A failure of either request goes to onOrderResponse.
 */
package com.jalladex.custom.ui.activity.order;

import app.network.ApiRequest;
import app.network.HttpResult;
import app.common.JsonUtils;

import com.jalladex.custom.net.entity.OrderCreate;

class OrderResponseCallback implements ApiRequest.ResponseCallback {
    final OrderPaySuccessActivity activity;

    OrderResponseCallback(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    public void onResult(String url, HttpResult result) {
        this.activity.hideLoading();
        // A successful cancel closes the screen and broadcasts SHOWERRORPAGE, and the return skips
        // the failure handling below.
        if (url.equals("http://api.cinema.example/order/cancel-my-order")) {
            if (result.isSuccess()) {
                this.activity.finish();
                this.activity.sendLocalBroadcast("SHOWERRORPAGE", 0, null);
                return;
            }
            this.activity.onOrderResponse(result);
        } else if (url.equals("http://api.cinema.example/order/unfinished-order")) {
            if (result.isSuccess()) {
                // The data is parsed into orderCreate before applyOrderCreate runs, so
                // applyOrderCreate sees the new object.
                this.activity.orderCreate = JsonUtils.fromJson(result.data, OrderCreate.class);
                this.activity.applyOrderCreate();
                return;
            }
            this.activity.onOrderResponse(result);
        }
    }
}
