/*
 * Base class for fragments that inflate one layout and then set it up through four hooks that
 * always run in this order: views, styles, click listeners, data. Subclasses reach their widgets
 * through findView, which searches only the inflated root. That root is the only state shared
 * between the hooks.
 */
package com.jalladex.custom.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 登录界面里的片段（登录、注册、重设密码）的基类：建好 getLayoutId() 的布局后依次调用
 * initViews、initStyles、bindClickListeners、initData。
 */
public abstract class LogonBaseFragment extends Fragment {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		initViews();
		initStyles();
		bindClickListeners();
		initData();
		return rootView;
	}

	/**
	 * 在本片段的布局里找控件。
	 */
	protected View findView(int id) {
		// Works only from initViews onward, because rootView is null until inflation.
		return rootView.findViewById(id);
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	/**
	 * 按当前主题给控件着色。
	 */
	protected void initStyles() {
	}

	protected void bindClickListeners() {
	}

	protected void initData() {
	}
}
