/*
 * Supplies the one-item confirm menu for the color settings title bar and, on selection, saves the
 * theme, announces a change if there was one and closes the activity.
 */
package com.jalladex.custom.color;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.navigation.ActionItem;
import com.jalladex.custom.ui.widget.navigation.MenuData;
import com.jalladex.custom.ui.widget.navigation.MenuListener;

/**
 * 颜色设置标题栏的“确定”：保存编辑过的颜色，有改动时发 APP_COLOR_CHANGED 让界面按新颜色重画，然后离开。
 */
class NavBarMenuListener implements MenuListener {

	final SettingColorActivity activity;

	NavBarMenuListener(SettingColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public MenuData getMenu() {
		MenuData menu = new MenuData();
		menu.add(1, 0, R.string.common_ok, 0, 1);
		return menu;
	}

	@Override
	public void onItemSelected(ActionItem item) {
		// Saving runs even with no edits; the broadcast goes out only when colorChanged is set,
		// and before finish closes the page.
		activity.theme.finishEditing();
		if (activity.colorChanged) {
			activity.sendLocalBroadcast("APP_COLOR_CHANGED", 0, null);
		}
		activity.finish();
	}

	@Override
	public void onMenuShown(MenuData menu) {
	}
}
