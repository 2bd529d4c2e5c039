/*
 * Click handler for the guide's enter button: it clears the app session, opens the home screen and
 * then finishes the activity that holds the guide fragment.
 */
package com.jalladex.custom.ui.activity.guide;

import android.view.View;

import com.jalladex.custom.application.AppContext;

import app.common.Navigator;

/**
 * 进入按钮监听器.
 * 
 */
class GuideButtonListener implements View.OnClickListener {

	/** 所属的Fragment. */
	final GuideFragment fragment;

	GuideButtonListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		AppContext context = AppContext.getInstance();

		// The session is cleared before home opens, so the home screen starts with no session
		// data.
		context.session.clear();

		// 跳到首页.
		Navigator.navigateHome(fragment.getActivity());

		// 关闭当前页面.
		fragment.getActivity().finish();

	}
}
