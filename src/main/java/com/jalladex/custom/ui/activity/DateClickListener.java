/*
 * Forwards a date tap to MainActivity.refreshDayShow with the tab's index only. The date string is
 * ignored.
 */
package com.jalladex.custom.ui.activity;

import app.ui.DateListAdapter;

/**
 * 点日期标签：显示那天的场次。
 */
class DateClickListener implements DateListAdapter.OnDateClickListener {

	final MainActivity activity;

	DateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(int index, String date) {
		activity.refreshDayShow(index);
	}
}
