package com.jalladex.custom.ui.widget.navigation;

/**
 * A popup that shows menu items.
 */
interface NavMenuPresenter {

	/**
	 * What happened in the popup.
	 */
	interface Callback {
		/**
		 * The popup closed; byItemSelected is true when picking an item closed it.
		 */
		void onMenuClosed(MenuData menuData, boolean byItemSelected);

		void onMenuItemSelected(MenuData menuData, ActionItem actionItem);
	}

	void setCallback(Callback callback);

	void setMenu(MenuData menu);

	void show();

	void dismiss();

	boolean isShowing();
}
