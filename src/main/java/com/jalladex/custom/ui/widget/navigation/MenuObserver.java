package com.jalladex.custom.ui.widget.navigation;

/**
 * Told when a menu item changes (visibility, enabled state, title, icon), so the bar rebuilds its
 * action strip.
 */
public interface MenuObserver {
	void onMenuChanged();
}
