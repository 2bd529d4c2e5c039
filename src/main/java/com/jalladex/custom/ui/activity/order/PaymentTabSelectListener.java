/*
 * Decides what a tap on a payment tab does, checking in order: member-only orders, then the
 * nonsupportCard config flag, then the normal case. Every tap is first logged as an analytics
 * event. Where a move is allowed, the tab bar and the pager are moved together.
 */
package com.jalladex.custom.ui.activity.order;

import app.common.CommonUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.application.ConfigLoader;
import com.jalladex.custom.ui.widget.SelectorTabLayout;

import analytics.Analytics;
import util.ToastUtil;

class PaymentTabSelectListener implements SelectorTabLayout.OnTabSelectedListener {
    final OrderPaymentActivity activity;

    PaymentTabSelectListener(OrderPaymentActivity a) {
        this.activity = a;
    }

    public void onTabSelected(int index, String tag) {
        Analytics.onEvent(this.activity, Analytics.EVENT_PAY_TAB_SELECT);
        // For a member-only order, tab 0 is the only allowed tab. Tapping a higher tab shows a
        // toast and moves back to 0, and tapping 0 does nothing further.
        if (this.activity.order.is_member_only.equals("1")) {
            if (index > 0) {
                ToastUtil.showToast(this.activity, "会员卡专场，只支持会员卡支付");
                this.activity.tabLayout.selectTab(0, 1);
                this.activity.pager.setCurrentItem(0, true);
            }
        } else if (ConfigLoader.nonsupportCard) {
            // When cards are unsupported, tapping tab 0 only shows a toast and moves neither the
            // tab nor the pager.
            if (index == 0) {
                ToastUtil.showToast(this.activity, R.string.nonsupport_card);
            } else {
                this.activity.tabLayout.selectTab(index, 1);
                this.activity.pager.setCurrentItem(index, true);
            }
        } else {
            this.activity.tabLayout.selectTab(index, 1);
            this.activity.pager.setCurrentItem(index, true);
            // Promo warnings follow the switch: promo_pay_type "2" warns on tab 0, "1" warns on
            // tab 1, and tab 2 warns for any non-empty value.
            if (CommonUtils.isNotEmpty(this.activity.order.promo_pay_type)) {
                if (index == 0) {
                    if (this.activity.order.promo_pay_type.equals("2")) {
                        ToastUtil.showToast(this.activity, "会员卡支付不享受活动优惠价！");
                    }
                } else if (index == 1) {
                    if (this.activity.order.promo_pay_type.equals("1")) {
                        ToastUtil.showToast(this.activity, "网上支付不享受活动优惠价！");
                    }
                } else if (index == 2) {
                    ToastUtil.showToast(this.activity, "优惠券支付不享受活动优惠价！");
                }
            }
        }
    }
}
