/*
 * Stores a day and, on click, hands it to MainActivity.refreshDayShow so the screen switches to
 * that day's showings.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;

/**
 * 当天没有场次时的"查看下一天排期"按钮。
 */
class NextDayClickListener implements View.OnClickListener {

	final MainActivity activity;
	final int day;

	NextDayClickListener(MainActivity activity, int day) {
		this.activity = activity;
		this.day = day;
	}

	@Override
	public void onClick(View v) {
		activity.refreshDayShow(day);
	}
}
