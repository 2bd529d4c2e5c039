/*
 * Keeps the payment screen's soft keyboard and tab bar in step with the pager. Any scroll state
 * change hides the keyboard, and selecting a page selects the matching tab and refreshes that
 * tab's content.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

import util.Logger;

class PaymentPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrderPaymentActivity activity;

    PaymentPageChangeListener(OrderPaymentActivity a) {
        this.activity = a;
    }

    /**
     * Runs on each state change, including the start of a drag, so the keyboard closes as soon as
     * a swipe begins.
     */
    public void onPageScrollStateChanged(int state) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.pager.getWindowToken(), 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int index) {
        // The page index is used directly as the tab index, so tabs and pages must stay in the
        // same order.
        this.activity.tabLayout.selectTab(index, 1);
        Logger.error("onPageSelected", "" + index);
        this.activity.refreshTab(index);
    }
}
