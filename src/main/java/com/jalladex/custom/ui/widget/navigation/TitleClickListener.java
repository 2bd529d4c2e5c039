package com.jalladex.custom.ui.widget.navigation;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final NavBarLayout layout;

	TitleClickListener(NavBarLayout layout) {
		this.layout = layout;
	}

	/**
	 * Opens the title dropdown when setTitleMenu built one.
	 */
	@Override
	public void onClick(View v) {
		if (layout.titleDropdown != null) {
			layout.titleDropdown.show();
		}
	}
}
