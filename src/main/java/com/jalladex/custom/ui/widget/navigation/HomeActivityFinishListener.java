/*
 * Click listener that finishes the activity passed to its constructor when the bound view is
 * clicked.
 */
package com.jalladex.custom.ui.widget.navigation;

import android.app.Activity;
import android.view.View;

class HomeActivityFinishListener implements View.OnClickListener {
	final NavBarLayout layout;
	final Activity activity;

	HomeActivityFinishListener(NavBarLayout layout, Activity activity) {
		this.layout = layout;
		this.activity = activity;
	}

	/**
	 * The back arrow closes the screen.
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
