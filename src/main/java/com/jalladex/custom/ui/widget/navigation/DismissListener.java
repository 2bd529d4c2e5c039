package com.jalladex.custom.ui.widget.navigation;

/**
 * Called when the nav bar's popup menu closes.
 */
public interface DismissListener {
	void onDismiss(NavBarLayout navBar);
}
