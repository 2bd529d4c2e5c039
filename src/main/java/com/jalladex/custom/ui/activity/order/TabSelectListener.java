/*
 * Tab-click handler for OrderListActivity that marks the tapped tab selected and scrolls the pager
 * to the same index with animation.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.widget.SelectorTabLayout;

class TabSelectListener implements SelectorTabLayout.OnTabSelectedListener {
	final OrderListActivity activity;
	
	TabSelectListener(OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTabSelected(int index, String tabTitle) {
		activity.tabLayout.setSelected(index);
		activity.viewPager.setCurrentItem(index, true);
	}
}
