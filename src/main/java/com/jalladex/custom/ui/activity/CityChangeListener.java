/*
 * Only the positive choice acts: it opens city selection, passing 7 and the activity's currently
 * selected city. The negative choice and a cancel do nothing.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.DialogUtil;

import app.common.Navigator;

/**
 * "是否切换到定位城市"：确定后去选城市（选中后清掉原影院，回到首页时再选影院）。
 */
class CityChangeListener implements DialogUtil.DialogListener {

	final MainActivity activity;

	CityChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive(int id) {
		Navigator.toCitySelect(activity, 7, activity.selectedCity);
	}

	@Override
	public void onNegative(int id) {
	}

	@Override
	public void onNeutral(int id) {
	}
}
