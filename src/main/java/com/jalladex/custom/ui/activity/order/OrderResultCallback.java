/*
 * Fills the order result screen from an order result reply. On success it parses the data into the
 * activity's orderResult, writes the phone, price, fee, ticket number, QR code and goods views,
 * and calls handleStatusResult last. On failure it hands the reply to onOrderResponse. Any
 * exception while filling views is printed and ends the remaining steps, so later views keep their
 * previous state.
 */
package com.jalladex.custom.ui.activity.order;

import android.view.View;
import android.widget.LinearLayout;

import app.network.ApiRequest;
import app.network.HttpResult;
import app.common.JsonUtils;
import app.ui.GoodsListAdapter;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.OrderResult;

import util.Logger;
import util.OrderStatusUtil;

import java.util.ArrayList;
import java.util.List;

class OrderResultCallback implements ApiRequest.ResponseCallback {
    final OrderPaySuccessActivity activity;

    OrderResultCallback(OrderPaySuccessActivity a) {
        this.activity = a;
    }

    public void onResult(String url, HttpResult result) {
        this.activity.hideLoading();
        if (result.isSuccess()) {
            try {
                this.activity.hideErrorPage(null);
                // orderResult is replaced before any view reads it, and every later line reads
                // this new object.
                this.activity.orderResult = JsonUtils.fromJson(result.data, OrderResult.class);
                Logger.error("mOrderResult", "" + result.data);
                this.activity.phoneView.setText("取票手机号：" + this.activity.orderResult.mobile);
                this.activity.totalPriceText.setText("¥" + OrderStatusUtil.formatPrice(this.activity.orderResult.total_price));
                // Total price and fee both go through formatPrice; the fee line tells the user how
                // much of the total is handling fee.
                this.activity.feeText.setText("*含手续费" + OrderStatusUtil.formatPrice(this.activity.orderResult.total_fee) + "元");
                // The ticket number and QR code show only when show_serial_number is "1" and both
                // serial parts are non-empty; otherwise both are hidden.
                if (OrderStatusUtil.hasValue(this.activity.orderResult.show_serial_number) && this.activity.orderResult.show_serial_number.equals("1")) {
                    if (this.activity.orderResult.serial_number_1 == null || this.activity.orderResult.serial_number_2 == null || this.activity.orderResult.serial_number_1.length() == 0 || this.activity.orderResult.serial_number_2.length() == 0) {
                        this.activity.qpCodeView.setVisibility(View.GONE);
                        this.activity.qrCodeImage.setVisibility(View.GONE);
                    } else {
                        this.activity.qpCodeView.setVisibility(View.VISIBLE);
                        this.activity.qrCodeImage.setVisibility(View.VISIBLE);
                        this.activity.qpCodeView.setText(this.activity.getString(R.string.order_detail_ticket_number) + this.activity.orderResult.serial_number_1 + "-" + this.activity.orderResult.serial_number_2);
                        // The order layout height becomes three times the order number view's
                        // current height, e.g. 40 px gives 120 px; getHeight() returns 0 before
                        // that view has been laid out.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.activity.orderLayout.getLayoutParams();
                        lp.height = this.activity.orderNumView.getHeight() * 3;
                        this.activity.orderLayout.setLayoutParams(lp);
                        // Without a qrcode value, the image is still made visible but keeps
                        // whatever bitmap it had.
                        if (OrderStatusUtil.hasValue(this.activity.orderResult.qrcode)) {
                            this.activity.qrCodeImage.setImageBitmap(this.activity.createQrCode(this.activity.orderResult.qrcode));
                        }
                    }
                } else {
                    this.activity.qpCodeView.setVisibility(View.GONE);
                    this.activity.qrCodeImage.setVisibility(View.GONE);
                }
                // total_goods_num is compared as the string "0"; a null value throws here, the
                // catch below prints it, and handleStatusResult is skipped.
                if (this.activity.orderResult.total_goods_num.equals("0")) {
                    this.activity.maipinLayout.setVisibility(View.GONE);
                    this.activity.bgImage.setVisibility(View.GONE);
                    this.activity.priceDetailLayout.setVisibility(View.GONE);
                } else {
                    this.activity.maipinTipText.setVisibility(View.VISIBLE);
                    this.activity.maipinTipText.setText(this.activity.getString(R.string.maipin_tishi_msg) + this.activity.orderResult.cinema_goods_name);
                    this.activity.maipinNameView.setText(this.activity.orderResult.cinema_goods_name);
                    this.activity.goodsNumView.setText("(" + this.activity.orderResult.total_goods_num + "份)");
                    this.activity.priceDetailText.setText("电影票¥" + OrderStatusUtil.formatPrice(this.activity.orderResult.ticket_amount));
                    this.activity.maipinOrderText.setText("+小吃¥" + OrderStatusUtil.formatPrice(this.activity.orderResult.goods_amount));
                    // The activity's maipinList keeps the full goods list from the reply, while
                    // the local list built below holds the rows shown first.
                    this.activity.maipinList = this.activity.orderResult.goods_data;
                    // With several goods, only the first one is listed at first
                    List maipinList = new ArrayList();
                    // With zero or one item, the shown list is the same object as the full list; a
                    // null goods_data throws here and is caught below.
                    if (this.activity.maipinList.size() > 1) {
                        maipinList.add(this.activity.maipinList.get(0));
                    } else {
                        maipinList = this.activity.maipinList;
                    }
                    // The adapter receives both the shown list and the full list; goodsListView is
                    // a static field, so it is shared by every instance of the activity.
                    this.activity.goodsAdapter = new GoodsListAdapter(this.activity, maipinList, this.activity.maipinList);
                    OrderPaySuccessActivity.goodsListView.setAdapter(this.activity.goodsAdapter);
                    OrderPaySuccessActivity.setListViewHeight(OrderPaySuccessActivity.goodsListView);
                }
                // Runs only after every view above has been filled without an exception.
                this.activity.handleStatusResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A failed reply skips hideErrorPage and all view updates.
            this.activity.onOrderResponse(result);
        }
    }
}
