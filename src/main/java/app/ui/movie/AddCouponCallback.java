package app.ui.movie;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseFragment;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.Logger;

/**
 * Handles applyCoupons replies for both new coupons and checkbox toggles, which are told apart by
 * owner.isAddingCoupon().
 */
class AddCouponCallback implements ApiRequest.ResponseCallback {
    final PayCouponFragment owner;

    AddCouponCallback(PayCouponFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String url, HttpResult result) {
        owner.hideLoading();
        Logger.e("onHttpResult", "result = " + result);
        if (result.isSuccess()) {
            owner.discountMoney = JsonUtils.getString(result.data, "discount_money");
            owner.discountGoods = JsonUtils.getString(result.data, "discount_goods");
            owner.discountTicket= JsonUtils.getString(result.data, "discount_ticket");
            owner.discountDetail = JsonUtils.getString(result.data, "discount_detail");
            owner.onlyCardPay = JsonUtils.getString(result.data, "only_card_pay");
            owner.cardBalance = JsonUtils.getString(result.data, "card_balance");
            owner.showCanUse = JsonUtils.getString(result.data, "show_can_use");
            owner.totalFee = JsonUtils.getString(result.data, "totFee");
            // The discounted amount and the fee are copied into the shared order before the rows
            // are updated.
            BaseFragment.order.order_money = owner.discountMoney;
            BaseFragment.order.order_fee = owner.totalFee;
            if (owner.isAddingCoupon()) {
                // couponNumber may hold several comma-separated numbers. A single number goes
                // through addCoupon, and several get rows after the existing ones.
                String[] couponNumbers = owner.couponNumber.split(",");
                int count = couponNumbers.length;
                if (count == 1) {
                    owner.addCoupon();
                } else {
                    for (int i = 0; i < count; i++) {
                        owner.addCouponView(owner.infoLayout.getChildCount(), couponNumbers[i]);
                        owner.couponNumbers.add(couponNumbers[i]);
                    }
                }
                owner.updatePayInfo();
                owner.inputView.setText("");
                owner.showToast(owner.getString(R.string.order_payment_add_coupon_success));
            } else {
                // A toggle off drops the tapped row's number, read from its tag, from the list. A
                // toggle on appends it to the end of the list.
                if (!owner.couponChecked) {
                    Logger.e("mOnInfoDelClickListener", "取消选中==================:");
                    owner.removeTappedCoupon();
                }
                if (owner.couponChecked) {
                    View view = owner.infoLayout.getChildAt(owner.couponTagId);
                    owner.couponNumbers.add((String)view.getTag());
                    Logger.e("mOnInfoDelClickListener", "选中==================:" + view.getTag());
                }
                owner.refreshCouponView(owner.couponTagId);
                owner.updatePayInfo();
            }

        } else if (result != null && !TextUtils.isEmpty(result.message)) {
            owner.showToast(result.message);
            // After a failed toggle, the tapped checkbox goes back to the state before the tap,
            // the opposite of the one recorded in couponChecked.
            if (!owner.isAddingCoupon()) {
                View view = owner.infoLayout.getChildAt(owner.couponTagId);
                if(null != view){
                    CheckBox boxView = (CheckBox) view.findViewById(R.id.couple_use);
                    if (owner.couponChecked) {
                        boxView.setChecked(false);
                    } else {
                        boxView.setChecked(true);
                    }

                }
            }
            // Only the failure path clears the flag here. Each new request sets it again before
            // sending.
            owner.setAddingCoupon(false);
        }
    }
}
