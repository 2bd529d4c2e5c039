/*
 * Verifies the currently bound mobile number before it is replaced. The number comes from the app
 * session and is shown masked. The user requests an SMS code to it and submits the received code,
 * both through CheckOldMobileListener. A "BIND_NEW_MOBILE" broadcast closes the screen. onDestroy
 * removes pending countdownTask callbacks from handler.
 */
package com.jalladex.custom.ui.activity.account;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.CommonUtils;
import app.network.AccountApi;
import app.network.ApiRequest;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

import util.ToastUtil;

public class CheckOldMobileActivity extends BaseActivity implements View.OnClickListener {

	private TextView mobileText;
	private View codeLayout;
	private EditText codeInput;
	private TextView completeButton;

	private String mobile;

	final Handler handler = new Handler();
	TextView getCodeButton;
	int countdown;
	private ApiRequest.ResponseCallback bindCallback = new CheckOldMobileListener(this);

	@Override
	protected void initViews() {
		mobileText = (TextView) findViewById(R.id.check_old_mobile);
		getCodeButton = (TextView) findViewById(R.id.check_old_getcode_btn);
		codeInput = (EditText) findViewById(R.id.check_old_code_edittext);
		codeLayout = findViewById(R.id.check_old_code_layout);
		completeButton = (TextView) findViewById(R.id.check_old_complete);
		getCodeButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();
		codeInput.setTextColor(ThemeColors.getDefaultTextColor());
		ThemeColors.applyPrimaryTextHollow(getCodeButton);
		ThemeColors.applyPrimaryText(completeButton);
	}

	@Override
	protected void initData() {
		mobile = AppContext.getInstance().session.getMobile();
		try {
			// Keeps the first and last three digits, e.g. "12345678901" becomes "123****901"; a
			// number shorter than three characters throws and is then shown unmasked by the catch.
			String safeMobile = (CommonUtils.isNotEmpty(mobile)) ? (mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 3)) : "";
			mobileText.setText(safeMobile);
		} catch (Exception e) {
			e.printStackTrace();
			mobileText.setText(mobile);
		}
		goBack = false;
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.bind_new_mobile_title_modify);
	}

	@Override
	protected void registerReceiverActions(IntentFilter actions) {
		super.registerReceiverActions(actions);
		// The base actions are kept and this one is added, so onReceive sees both.
		actions.addAction("BIND_NEW_MOBILE");
	}

	/**
	 * 新手机号绑定后本界面也关闭。
	 */
	@Override
	public void onReceive(String action, int code, Bundle data) {
		if ("BIND_NEW_MOBILE".equals(action)) {
			finish();
		} else {
			// Any other action is left to the base class.
			super.onReceive(action, code, data);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_check_old_mobile;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.check_old_getcode_btn:
			showLoading();
			// No empty check here because the number is the session's, not user input.
			AccountApi.sendVerifyCode("4", mobile, bindCallback);
			break;

		case R.id.check_old_complete:
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show(this, R.string.code_not_empty);
			} else {
				showLoading();
				AccountApi.checkVerifyCode("2", mobile, code, bindCallback);
			}
			break;
		}
	}

	Runnable countdownTask = new CheckOldMobileCountdown(this);

	@Override
	protected void onDestroy() {
		// Pending countdown steps are removed before the base class tears the activity down.
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}

}
