/*
 * Home-icon handler that finishes the activity, then overrides its transition with the
 * close-from-top resource as enter animation and 0, meaning none, as exit.
 */
package com.jalladex.custom.ui.widget.navigation;

import android.app.Activity;
import android.view.View;

import com.jalladex.custom.R;

class HomeFinishListener implements View.OnClickListener {
	final NavBarLayout layout;
	final Activity activity;
	
	HomeFinishListener(NavBarLayout layout, Activity activity) {
		this.layout = layout;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_close_from_top, 0);
	}
}
