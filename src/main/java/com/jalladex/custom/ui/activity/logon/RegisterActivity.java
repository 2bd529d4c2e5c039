/*
 * Registration form. The get-code button requests an SMS code of type "1" for the entered mobile,
 * and the confirm button validates all fields, hashes the password and calls AccountApi.register.
 * Both requests report to one RegisterResponseHandler. The countdown state (getCodeButton,
 * handler, countdown, countdownTask) is package-private, so SmsCountdownTask and
 * updateCountdownState, which decrements countdown, can drive it; onDestroy removes any pending
 * tick.
 */
package com.jalladex.custom.ui.activity.logon;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;

import util.HashUtils;
import util.ToastUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText mobileInput;
	private EditText codeInput;
	private EditText pwdInput;
	private EditText confirmPwdInput;
	TextView  getCodeButton;
	private TextView confirmButton;
	private CheckBox agreeCheckbox;
	private TextView agreeText;
	private TextView userAgreementText;
	
	private View mobileLayout;
	private View codeLayout;
	private View pwdLayout;
	private View confirmPwdLayout;
	
	
	/**
	 * Mobile from the latest get-code or confirm click, set before that request starts.
	 */
	String mobile;
	private String phoneNumber;
	
	/**
	 * Posts the SmsCountdownTask ticks; the same handler is cleared in onDestroy.
	 */
	final Handler  handler = new Handler();
	private ApiRequest.ResponseCallback registerCallback;
	int 			countdown;
	Runnable countdownTask = new SmsCountdownTask(this);
	
	/**
	 * The callback exists from construction, before any click can use it.
	 */
	public RegisterActivity() {
		registerCallback = new RegisterResponseHandler(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void initViews() {
		mobileLayout = findViewById(R.id.register_mobile_layout);
		codeLayout = findViewById(R.id.register_code_layout);
		pwdLayout = findViewById(R.id.register_pwd_layout);
		confirmPwdLayout = findViewById(R.id.register_confirm_pwd_layout);
		
		
		mobileInput = (EditText)findViewById(R.id.register_mobile_edittext);
		codeInput = (EditText)findViewById(R.id.register_code_edittext);
		pwdInput = (EditText)findViewById(R.id.register_pwd_edittext);
		confirmPwdInput = (EditText) findViewById(R.id.register_confirm_pwd_edittext);
		getCodeButton = (TextView) findViewById(R.id.register_getcode_btn);
		confirmButton = (TextView) findViewById(R.id.register_confirm_btn);
		agreeCheckbox = (CheckBox) findViewById(R.id.register_agree_checkbox);
		confirmButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		agreeText = (TextView) findViewById(R.id.register_agree);
		userAgreementText = (TextView) findViewById(R.id.register_user_agreement);
		userAgreementText.setText(Html.fromHtml("<u>"+getString(R.string.register_user_agreement)+"</u>"));
		userAgreementText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void applyTheme() {
		super.applyTheme();
		ThemeColors.applyCommonBackground(mobileLayout);
		ThemeColors.applyCommonBackground(codeLayout);
		ThemeColors.applyCommonBackground(pwdLayout);
		ThemeColors.applyCommonBackground(confirmPwdLayout);
		
		ThemeColors.applyPrimaryText(confirmButton);
		ThemeColors.applyPrimaryTextHollow(getCodeButton);
		
		mobileInput.setTextColor(ThemeColors.getDefaultTextColor());
		codeInput.setTextColor(ThemeColors.getDefaultTextColor());
		pwdInput.setTextColor(ThemeColors.getDefaultTextColor());
		confirmPwdInput.setTextColor(ThemeColors.getDefaultTextColor());
		agreeText.setTextColor(ThemeColors.getColor(14));
		userAgreementText.setTextColor(ThemeColors.getColor(14));
		ThemeColors.applyCheckBoxDrawable(agreeCheckbox);
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.register_title);
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if(id == R.id.register_confirm_btn){
			// The agreement box is checked first, so an unchecked box is reported even when every
			// field is empty.
			if(!agreeCheckbox.isChecked()){
				ToastUtil.show(this, R.string.user_agreement_not_check );
				return;
			}
			mobile = mobileInput.getText().toString().trim();
			if(TextUtils.isEmpty(mobile)){
				ToastUtil.show(this, R.string.mobile_not_empty);
				return;
			}
			String code = codeInput.getText().toString().trim();
			if(TextUtils.isEmpty(code)){
				ToastUtil.show(this, R.string.code_not_empty);
				return;
			}
			String pwd = pwdInput.getText().toString().trim();
			if(TextUtils.isEmpty(pwd)){
				ToastUtil.show(this, R.string.pwd_not_empty);
				return;
			}
			// Length counts the trimmed plain text: 6 to 20 characters pass, so a 5-character or
			// 21-character password is rejected.
			if(pwd.length()<6){
				ToastUtil.show(this, R.string.pwd_too_short);
				return;
			}
			if(pwd.length()>20){
				ToastUtil.show(this, R.string.pwd_too_long);
				return;
			}
			String confirm = confirmPwdInput.getText().toString().trim();
			if(TextUtils.isEmpty(confirm)){
				ToastUtil.show(this, R.string.confirm_not_empty);
				return;
			}
			// Both values are trimmed before comparing, so "abc123 " and "abc123" match.
			if(!confirm.equals(pwd)){
				ToastUtil.show(this, R.string.pwd_not_equal);
				return;
			}
			// Hashing happens only after every check, so the limits apply to the plain text rather
			// than the hash.
			pwd = HashUtils.hash(pwd);
			showLoading();
			AccountApi.register(mobile,code,pwd,registerCallback);
		}else if(id == R.id.register_getcode_btn){
			mobile = mobileInput.getText().toString().trim();
			if(TextUtils.isEmpty(mobile)){
				ToastUtil.show(this, R.string.mobile_not_empty);
				return;
			}
			showLoading();
			// "1" is passed as the code type, and the reply goes to registerCallback, the same
			// callback as the register request.
			AccountApi.sendVerifyCode("1", mobile, registerCallback);
		}else if(id == R.id.register_user_agreement){
			Navigator.toRegisterAgreement(this);
		}else if (v.getId() == R.id.layout_register) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard for the tapped view's window.
			manager.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
		}
	}
	
	
	
	/**
	 * One countdown step, after SmsCountdownTask has shown the current value.
	 */
	static void updateCountdownState(RegisterActivity activity) {
		activity.countdown--;
	}
	
	private String getPhoneNumber(){ 
	    TelephonyManager mTelephonyMgr; 
	    mTelephonyMgr = (TelephonyManager)getApplicationContext() 
	    .getSystemService(Context.TELEPHONY_SERVICE); 
	    return	mTelephonyMgr.getLine1Number();
	  }
	
	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the countdown from touching views after destroy.
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}

}
