/*
 * Handles a tap on a coupon row's checkbox. The tapped row's index comes from the checkbox tag
 * into couponTagId, then every row is scanned: the numbers of ticked rows are gathered, and
 * couponChecked records the tapped row's new state. With nothing ticked, the fragment is reset
 * locally; otherwise the ticked set goes to applyCoupons, and AddCouponCallback handles the reply
 * as a toggle.
 */
package app.ui.movie;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseFragment;

import app.network.AccountApi;
import util.Logger;

class CouponCheckClickListener implements View.OnClickListener {
    final PayCouponFragment owner;

    CouponCheckClickListener(PayCouponFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.couponTagId = (Integer) v.getTag();

        int count = owner.infoLayout.getChildCount();
        StringBuilder builder = new StringBuilder();
        // The checkbox has already toggled by the time onClick runs, so isChecked here is the
        // state after the tap.
        for (int i = 0; i < count; i++) {
            View view = owner.infoLayout.getChildAt(i);
            CheckBox boxView = (CheckBox) view.findViewById(R.id.couple_use);
            TextView couponInfoNumber = (TextView) view.findViewById(R.id.coupon_info_number);
            Logger.e("mOnInfoDelClickListener", "mCouponTagId:" + owner.couponTagId + " count = " + count + " i = " + i + " checked = " + boxView.isChecked());
            if (boxView.isChecked()) {
                builder.append(view.getTag() + ",");
                if (owner.couponTagId == i) {
                    owner.couponChecked = true;
                }
            } else {
                if (owner.couponTagId == i) {
                    owner.couponChecked = false;
                }
            }
        }

        // No ticked rows means no request: the list is emptied, and the discount fields are
        // blanked so syncOrder falls back to the activity order's prices; the pay views are
        // hidden.
        if (builder.length() == 0) {
            owner.refreshCouponView(owner.couponTagId);
            owner.couponNumbers.clear();
            owner.totalFee = "";
            owner.discountMoney = "";
            owner.discountGoods = "";
            owner.discountTicket = "";
            owner.syncOrder();
            owner.infoLayout.setVisibility(View.VISIBLE);
            owner.leftToPayType.setVisibility(View.GONE);
            owner.priceDivider.setVisibility(View.GONE);
            owner.payDivider.setVisibility(View.GONE);
            owner.leftToPayPrice.setVisibility(View.GONE);
            owner.confirmView.setVisibility(View.GONE);
            owner.showToast(owner.getString(R.string.order_payment_remove_coupon_success));
        } else {
            // Drops the trailing comma; for example, ticked rows A and B give "A,B," and then
            // "A,B".
            String coupons = builder.length() == 0 ? "" : builder.substring(0, builder.length() - 1);
            Logger.e("mOnInfoDelClickListener", "coupons:" + coupons);
            owner.showLoading();
            // Cleared so AddCouponCallback treats the reply as a toggle, not an add.
            owner.setAddingCoupon(false);
            AccountApi.applyCoupons(BaseFragment.orderId,"","", coupons, owner.addCouponCallback);
        }
    }
}
