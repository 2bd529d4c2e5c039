/*
 * Opens city selection on any click, passing the activity's current status and city to the
 * navigator.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;

import app.common.Navigator;

class SelectCinemaClickListener implements View.OnClickListener
{
	final SelectCinemaActivity activity;
	
	SelectCinemaClickListener(SelectCinemaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Navigator.toCitySelect(activity, activity.status, activity.city);
	}
}
