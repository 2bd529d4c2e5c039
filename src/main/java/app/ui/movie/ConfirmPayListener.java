/*
 * Runs when the pay confirmation dialog's positive button is pressed: it picks the payment type,
 * then sends the order with all listed coupon numbers through AccountApi.payOrder, whose reply
 * goes to the fragment's payOrderCallback.
 */
package app.ui.movie;

import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;

import app.common.CommonUtils;
import app.network.AccountApi;

class ConfirmPayListener implements DialogUtil.DialogListener {
    final PayCouponFragment owner;

    ConfirmPayListener(PayCouponFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive(int which) {
        String type = owner.payTypeView.getPayType();
        // When the discounted amount trims to "0", nothing is left to pay, so an empty type is
        // sent; otherwise a null type stops here with no request and the spinner is never shown.
        if (CommonUtils.trimTrailingZeros(owner.discountMoney).equals("0")) {
            type = "";
        } else {
            if (type == null) {
                return;
            }
        }
        owner.showLoading();
        AccountApi.payOrder(BaseFragment.orderId,"","", owner.buildCouponParam(""), type, OrderPaymentActivity.totalMoney, owner.payOrderCallback);
    }

    @Override
    public void onNegative(int which) {
    }

    @Override
    public void onNeutral(int which) {
    }
}
