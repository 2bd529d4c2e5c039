/*
 * Handles the member-card price response for the card fragment. On success it stores the returned
 * price and card fields, mirrors them into the shared order, updates the selected card's balance
 * and refreshes the card views. It then closes an open card dialog and shows any member promotion
 * warning. On failure it sets showCanUse to 0, refreshes the views and reports the error by code.
 */
package app.ui.movie;

import android.text.TextUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.BaseFragment;

import app.common.CommonUtils;
import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;

/**
 * Copies price and card fields from the response into the fragment and into the shared
 * BaseFragment.order, which must be non-null.
 */
class PriceInfoCallback implements ApiRequest.ResponseCallback {
	final CardFragment owner;

	PriceInfoCallback(CardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		owner.hideLoading();
		if (result.isSuccess()) {
			owner.onlyCardPay = JsonUtils.getString(result.data, "only_card_pay");
			owner.cardBalance = JsonUtils.getString(result.data, "card_balance");
			owner.showCanUse = JsonUtils.getString(result.data, "show_can_use");
			owner.rechargeMoney = JsonUtils.getString(result.data, "recharge_money");
			owner.canRecharge = JsonUtils.getString(result.data, "can_recharge");
			owner.memberPromoWarning = JsonUtils.getString(result.data, "member_promo_warning");
			owner.discountMoney = JsonUtils.getString(result.data, "discount_money");
			owner.discountGoods = JsonUtils.getString(result.data, "discount_goods");
			owner.discountTicket = JsonUtils.getString(result.data, "discount_ticket");
			owner.totalFee = JsonUtils.getString(result.data, "totFee");
			// The three totals all take discount_money, and both fee fields take totFee, so the
			// order reflects the discounted price.
			BaseFragment.order.total_price = owner.discountMoney;
			BaseFragment.order.total_money = owner.discountMoney;
			BaseFragment.order.order_money = owner.discountMoney;
			BaseFragment.order.order_fee = owner.totalFee;
			BaseFragment.order.total_fee = owner.totalFee;
			BaseFragment.order.goods_price = owner.discountGoods;
			BaseFragment.order.ticket_price = owner.discountTicket;
			BaseFragment.order.discount_ticket_price = owner.discountTicket;
			if (owner.selectedCard != null) {
				owner.selectedCard.balance = owner.cardBalance;
			}
			owner.refreshCardViews();
			// The card dialog is dismissed only once a price came back, so it stays open on a
			// failed request.
			if (owner.payActivity.cardDialog != null && owner.payActivity.cardDialog.isShowing()) {
				owner.payActivity.cardDialog.dismiss();
			}
			if (CommonUtils.isNotEmpty(owner.memberPromoWarning)) {
				owner.showTipDialog(owner.memberPromoWarning);
			}

		} else {
			owner.showCanUse = "0";
			owner.refreshCardViews();
			if (result != null) {
				// Code 700 shows the message in a tip dialog, 205 shows the login-expired dialog
				// only while a session id is stored, and any other code with a non-empty message
				// becomes a toast.
				if (result.code == 700) {
					owner.showTipDialog(result.message);
				} else if (result.code == 205) {
					if (!TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
						owner.showLoginExpiredDialog();
					}
				} else if (!TextUtils.isEmpty(result.message)) {
					owner.showToast(result.message);
				}
			}

		}
	}
}
