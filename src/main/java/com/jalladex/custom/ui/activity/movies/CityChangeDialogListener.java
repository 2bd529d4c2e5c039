/*
 * Confirming the city-change dialog clears the stored city in preferences. It then opens city
 * selection with request code 7, preselecting the located city that MoviesListActivity kept in
 * targetCity. Declining changes nothing.
 */
package com.jalladex.custom.ui.activity.movies;

import app.common.Navigator;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

class CityChangeDialogListener implements DialogUtil.DialogListener {

	final MoviesListActivity activity;

	CityChangeDialogListener(MoviesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive(int requestCode) {
		AppContext.getInstance().preferences.setCity(null);
		Navigator.toCitySelect(activity, 7, activity.targetCity);
	}

	@Override
	public void onNegative(int requestCode) {
	}

	@Override
	public void onNeutral(int requestCode) {
	}
}
