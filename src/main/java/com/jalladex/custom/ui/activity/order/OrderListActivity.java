/*
 * Shows the user's orders on two swipeable pages, one for orders awaiting payment and one for
 * finished orders, linked to a two-tab selector. initData creates both fragments before it sets
 * the pager adapter, then shows a loading view and requests the order list through orderCallback.
 * The same request runs again after a login broadcast and on retry. The static currentOrder is
 * shared and can be cleared from other screens through clearCurrentOrder.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import app.ui.movie.FinishedOrderFragment;
import app.ui.movie.PayingOrderFragment;
import app.network.AccountApi;
import app.network.ApiRequest;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.SelectorTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

	/**
	 * Static, so it outlives this activity instance; a pay-timeout broadcast and clearCurrentOrder
	 * both reset it to null.
	 */
	public static Order currentOrder;
	ViewPager viewPager;
	SelectorTabLayout tabLayout;
	PayingOrderFragment payingFragment;
	FinishedOrderFragment finishedFragment;
	List<Order> orders = new ArrayList<Order>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_list;
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.order_list_pager);
		viewPager.setOnPageChangeListener(new OrderListPageChangeListener(this));
		tabLayout = (SelectorTabLayout) findViewById(R.id.order_list_tab_layout);
		tabLayout.setTabs(new int[] { R.string.order_list_paying, R.string.order_list_finished }, 1);
		tabLayout.setListener(new TabSelectListener(this));
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();

	}

	@Override
	protected void initData() {
		// The fragments must exist before the adapter is set, because getItem hands out these
		// fields instead of creating new ones.
		payingFragment = new PayingOrderFragment();
		finishedFragment = new FinishedOrderFragment();
		viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
		autoLoad = false;
		showLoading();
		AccountApi.getOrderList("0", "0", orderCallback);
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.order_list_title);
	}

	@Override
	protected void registerReceiverActions(IntentFilter filter) {
		super.registerReceiverActions(filter);
		// Registering USER_LOG_IN is what lets onReceive reload the list after a login.
		filter.addAction("USER_LOG_IN");

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onReceive(String event, int result, Bundle data) {
		// A payment timeout is handled only here and never reaches the base class: the pending
		// order is dropped and the paying page reloads.
		if (event.equals("PAY_TIME_OUT_ACTIVITY")) {
			currentOrder = null;
			payingFragment.refresh();

		} else {
			if (event.equals("USER_LOG_IN")) {
				showLoading();
				AccountApi.getOrderList("0", "0", orderCallback);
			}
			// Every other event, USER_LOG_IN included, still reaches the base handling once any
			// reload has started.
			super.onReceive(event, result, data);
		}
	}

	public static void clearCurrentOrder() {
		currentOrder = null;
	}

	public Order getCurrentOrder () {
		return currentOrder;
	}
	
	public List<Order> getOrders () {
		return orders;
	}
	
	private class OrderPagerAdapter extends FragmentPagerAdapter {
		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Position 0 is the paying page and 1 the finished page, in the same order as the tab
			// labels; any other position yields null.
			if (position == 0) {
				fragment = payingFragment;
			} else if (position == 1) {
				fragment = finishedFragment;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	/**
	 * One callback instance serves the first load, the reload after login and every retry.
	 */
	private ApiRequest.ResponseCallback orderCallback = new OrderListCallback(this);

	@Override
	public void onRetry(String msg) {
		// OK on the failure dialog starts a new request, with no limit on retries.
		showLoading();
		AccountApi.getOrderList("0", "0", orderCallback);
	}

}
