package com.jalladex.custom.ui.widget.navigation;

/**
 * Supplies the nav bar menu and handles the item picked.
 */
public interface MenuListener {
	MenuData getMenu();

	void onItemSelected(ActionItem item);

	/**
	 * Called before the "more" popup shows.
	 */
	void onMenuShown(MenuData menu);
}
