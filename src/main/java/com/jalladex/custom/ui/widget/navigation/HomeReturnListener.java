package com.jalladex.custom.ui.widget.navigation;

import android.app.Activity;
import android.view.View;

class HomeReturnListener implements View.OnClickListener {
	final NavBarLayout layout;
	final Activity activity;

	HomeReturnListener(NavBarLayout layout, Activity activity) {
		this.layout = layout;
		this.activity = activity;
	}

	/**
	 * The close icon returns to the screen underneath; the activity's finish picks the animation.
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
