/*
 * Keeps OrderListActivity's tab strip in step with its pager and refreshes the page being shown.
 * Page 0 refreshes the paying fragment and page 1 the finished fragment; any other position only
 * moves the tab.
 */
package com.jalladex.custom.ui.activity.order;

import android.support.v4.view.ViewPager;

class OrderListPageChangeListener implements ViewPager.OnPageChangeListener {
	final OrderListActivity activity;
	
	OrderListPageChangeListener(OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	
	}
	
	@Override
	public void onPageSelected(int position) {
		activity.tabLayout.setSelected(position);
	
		if (position == 0) {
			activity.payingFragment.refresh();
		} else if (position == 1) {
			activity.finishedFragment.refresh();
		}
	}
}
