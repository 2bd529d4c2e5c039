/*
 * Both menu callbacks are empty, so the only effect of this listener is holding a reference to the
 * activity.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.widget.residemenu.ResideMenu;

/**
 * 侧滑菜单开关。首页的侧边菜单是个人中心界面（Navigator.openRightNav），这个监听没有挂到菜单上。
 */
class MenuStateListener implements ResideMenu.ResideMenuListener {

	final MainActivity activity;

	MenuStateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void openMenu() {
	}

	@Override
	public void closeMenu() {
	}
}
