/*
 * Pager listener that keeps the tab highlight in step with swiping. Page 0 selects the hot tab and
 * any other page selects the coming tab; scroll callbacks are ignored.
 */
package com.jalladex.custom.ui.activity.movies;

import android.support.v4.view.ViewPager;

class MoviesPageChangeListener implements ViewPager.OnPageChangeListener {

	final MoviesListActivity activity;

	MoviesPageChangeListener(MoviesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		MoviesListActivity.switchTab(activity, position == 0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
