/*
 * Menu observer that, on any change, empties the action strip before rebuilding it, because
 * refreshMenu only appends views.
 */
package com.jalladex.custom.ui.widget.navigation;

import android.widget.LinearLayout;

import com.jalladex.custom.R;

class MenuChangeListener implements MenuObserver {
	final NavBarLayout layout;
	
	MenuChangeListener(NavBarLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onMenuChanged() {
		((LinearLayout)layout.rootView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
		layout.refreshMenu();
	}
}
