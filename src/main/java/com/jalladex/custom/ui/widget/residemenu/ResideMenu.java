/*
 * Makes a frame layer with an open flag that starts false. closeMenu clears the flag and hides the
 * layer with GONE, which also takes it out of layout.
 */
package com.jalladex.custom.ui.widget.residemenu;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 侧滑菜单层。本应用的侧边菜单是个人中心界面（Navigator.openRightNav），没有界面打开这一层。
 */
public class ResideMenu extends FrameLayout {

	public interface ResideMenuListener {
		void openMenu();

		void closeMenu();
	}

	private boolean opened;

	public ResideMenu(Context context) {
		super(context);
	}

	public boolean isOpened() {
		return opened;
	}

	public void closeMenu() {
		opened = false;
		setVisibility(GONE);
	}
}
