/*
 * Fills the about screen from shared app state: the version line from the session's versionName
 * and the phone line from the saved service phone. It also gives the toolbar a back arrow and the
 * "about us" title.
 */
package com.jalladex.custom.ui.activity;

import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 关于我们：应用名、版本号和客服电话。
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected void initViews() {
		// Both values are read once, when the views are created, so they do not change while the
		// page is open.
		AppContext app = AppContext.getInstance();
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.text_layout_about_verion_info, app.session.versionName));
		((TextView) findViewById(R.id.tv_phone)).setText(getString(R.string.text_layout_about_phone, app.preferences.getServicePhone()));
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.personalcenter_about_us);
	}
}
