/*
 * Supplies a one-item title-bar menu for BindMemberCardActivity and opens the card page on any
 * selection; onMenuShown changes nothing.
 */
package com.jalladex.custom.ui.activity.card;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.navigation.ActionItem;
import com.jalladex.custom.ui.widget.navigation.MenuData;
import com.jalladex.custom.ui.widget.navigation.MenuListener;

import app.common.Navigator;

/**
 * 标题栏菜单：一项“我的会员卡”，打开会员卡列表。
 */
class BindCardNavigationListener implements MenuListener {
	final BindMemberCardActivity activity;

	BindCardNavigationListener(BindMemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public MenuData getMenu() {
		MenuData menu = new MenuData();
		// The single entry is labelled with my_card_title.
		menu.add(0, 0, R.string.my_card_title, 0, 1);
		return menu;
	}

	@Override
	public void onItemSelected(ActionItem item) {
		// The chosen item is not checked, since the menu has only one entry.
		Navigator.openCardPage(activity, false, null);
	}

	@Override
	public void onMenuShown(MenuData menu) {
	}
}
