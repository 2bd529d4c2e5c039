package com.jalladex.custom.ui.widget.navigation;

/**
 * An item was picked in the title dropdown.
 */
public interface TitleItemListener {
	void onTitleItemSelected(int index, ActionItem item);
}
