/*
 * Both buttons need a non-empty mobile, and this is checked before the click is told apart. One
 * callback serves both requests: a failure goes to showError, a success for
 * AccountApi.SEND_MESSAGE starts the countdown, and any other success is taken as the login
 * result. countdownTask reposts itself on handler once a second, and onDestroy removes it so no
 * pending tick outlives the screen.
 */
package com.jalladex.custom.ui.activity.logon;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;
import app.network.SessionParser;

import util.ToastUtil;

/**
 * Mobile plus SMS code login screen. Get-code sends a login code (type "3") with the register
 * screen's checks and countdown; complete logs in with the code and hands the session to the login
 * page, which finishes the login as after a registration (REGISTER_FINISHED), and closes.
 */
public class QuickLogonActivity extends BaseActivity implements View.OnClickListener {
	
	private View codeLayout;
	private View mobileLayout;
	
	private EditText mobileInput;
	private EditText codeInput;
	private TextView getCodeText;
	private TextView completeText;
	private TextView bottomHintText;
	private String mobile;
	
	/**
	 * A no-argument Handler binds to the creating thread's looper, the main thread for an
	 * activity, so ticks run where views may be changed.
	 */
	private final Handler handler = new Handler();
	private int countdown;
	/**
	 * After a send, countdown=60 shows 60 and reposts, down to the tick that shows 1. The next
	 * tick sees 0, shows the get-again text, re-enables the button and stops reposting, leaving
	 * countdown at -1.
	 */
	private final Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			if (countdown == 0) {
				getCodeText.setText(R.string.common_get_sms_code_again);
				getCodeText.setEnabled(true);
			} else {
				getCodeText.setText(getString(R.string.common_sms_code_count, String.valueOf(countdown)));
				handler.postDelayed(this, 1000);
			}
			countdown--;
		}
	};
	
	private final ApiRequest.ResponseCallback callback = new ApiRequest.ResponseCallback() {
		@Override
		public void onResult(String url, HttpResult result) {
			// Hidden first for every result, whether it succeeded or not.
			hideLoading();
			if (!result.isSuccess()) {
				showError(1, url, result);
			} else if (url.equals(AccountApi.SEND_MESSAGE)) {
				// Set before posting, so the first tick shows 60 and the button stays disabled
				// until the count reaches 0.
				countdown = 60;
				getCodeText.setEnabled(false);
				handler.post(countdownTask);
				ToastUtil.show(getBaseContext(), R.string.code_send);
			} else {
				Bundle bundle = new Bundle();
				// SessionParser extracts the session id from the response body, which is passed on
				// together with the mobile entered here.
				bundle.putString("SESSION_ID", SessionParser.parseSessionId(result.data));
				bundle.putString("MOBILE", mobile);
				sendLocalBroadcast("REGISTER_FINISHED", 0, bundle);
				finish();
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_quick_logon;
	}
	
	@Override
	protected void initViews() {
		mobileLayout = findViewById(R.id.quick_logon_mobile_layout);
		codeLayout = findViewById(R.id.quick_logon_code_layout);
		mobileInput = (EditText) findViewById(R.id.quick_logon_mobile);
		codeInput = (EditText) findViewById(R.id.quick_logon_code);
		completeText = (TextView) findViewById(R.id.quick_logon_complete);
		getCodeText = (TextView) findViewById(R.id.quick_logon_getcode);
		bottomHintText = (TextView) findViewById(R.id.quick_logon_bottom_hint);
		getCodeText.setOnClickListener(this);
		completeText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void applyTheme() {
		super.applyTheme();
		ThemeColors.applyCommonBackground(mobileLayout);
		ThemeColors.applyCommonBackground(codeLayout);
		ThemeColors.applyPrimaryTextHollow(getCodeText);
		ThemeColors.applyPrimaryText(completeText);
		codeInput.setTextColor(ThemeColors.getDefaultTextColor());
		mobileInput.setTextColor(ThemeColors.getDefaultTextColor());
		bottomHintText.setTextColor(ThemeColors.getColor(14));
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.quick_logon_title);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// mobile is read and checked on every click, so both branches below can rely on it being
		// non-empty.
		mobile = mobileInput.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			ToastUtil.show(this, R.string.mobile_not_empty);
			return;
		}
		if(id == R.id.quick_logon_getcode){
			showLoading();
			AccountApi.sendVerifyCode("3", mobile, callback);
		}else if(id == R.id.quick_logon_complete){
			String code = codeInput.getText().toString().trim();
			if(TextUtils.isEmpty(code)){
				ToastUtil.show(this, R.string.code_not_empty);
				return;
			}
			showLoading();
			// The trimmed code must be non-empty; the login result comes back through the same
			// callback.
			AccountApi.quickLogin(mobile, code, callback);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removing the pending tick before super stops it from reposting and touching views after
		// destroy.
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}

}
