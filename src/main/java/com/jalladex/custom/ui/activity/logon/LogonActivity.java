/*
 * Login screen with password login, WeChat authorization and links to quick login, forgotten
 * password and registration. Every server result goes to the one LogonResponseHandler held in
 * logonCallback, whether the request is a password login, a session-id login or a WeChat-code
 * login. Session-id and WeChat logins start from local broadcasts registered in
 * registerReceiverActions and routed through onReceive, so other screens can complete a login
 * here. onActivityResult for request code 13 refills the mobile and password after a password
 * change.
 */
package com.jalladex.custom.ui.activity.logon;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppConstants;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.ConfigLoader;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

import app.common.CommonUtils;
import app.common.ImageLoader;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;

import util.HashUtils;
import util.Logger;
import util.ToastUtil;

import pay.PayManager;
import pay.PayManagerFactory;

import wxmodel.WeixinAuth;

/**
 * Deprecation is suppressed for the Html.fromHtml(String) calls that underline the link texts.
 */
@SuppressWarnings("deprecation")
public class LogonActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Shared by every login request on this screen; it is package-private, so classes in this
	 * package can reach it.
	 */
	ApiRequest.ResponseCallback 	logonCallback;
	
	public static PayManager 		wxApi; 
	
	private EditText  		mobileInput;
	private EditText 		pwdInput;
	private TextView 		quickLoginText;
	private TextView 		forgetPwdText;
	private TextView 		confirmButton;
	private TextView 		newUserButton;
	private TextView  		bottomHintText;
	/**
	 * Number for the current login attempt, set from the input on confirm or from the
	 * REGISTER_FINISHED extras before the request starts.
	 */
	String 					mobile;
	
	/**
	 * This class never changes the captcha row's visibility, but while the row is visible, onClick
	 * sends codeInput's text as the image code.
	 */
	View 	   codeLayout;
	ImageView  codeImage;
	EditText   codeInput;
	
	private View                tripartiteLeft;
	private View                tripartiteRight;

	private RelativeLayout thirdPartyLayout;
	private ImageButton weixinLogin;
	
	public static final String appId = AppConstants.APP_ID;
	
	private View                mobileLayout;    //手机号布局
	private View                pwdLayout;       //密码布局
	
	public   static boolean  loginEnabled = true;
	private  boolean        showBackButton;      //是否显示返回按钮
	private  boolean        finishGotoHome;      //结束后是否回到首页
	         /**
	          * Set on each captcha tap and never reset in this class.
	          */
	         boolean        codeRefreshRequested;//刷新验证图片请求
	private  long           lastTimestamp;
	private  TextView       tripartiteTip;       //第三方文字登陆文字
	private  String         weixinCode;          //微信唯一码
	
	ImageView               clearUsernameButton; //清除用户名按钮
	ImageView               clearPwdButton;      //情楚密码按钮
	
	/**
	 * Read from the STATUS extra (default false) and forced to false when
	 * ConfigLoader.nonsupportCard is set; nothing else in this class reads it.
	 */
	private boolean loginStatus ;
	
	/**
	 * The callback is built here rather than in initViews, so it exists before any click or
	 * broadcast can use it.
	 */
	public LogonActivity(){
		logonCallback = new LogonResponseHandler(this);
	}
	
	
	@Override
	protected int getLayoutId() { return R.layout.activity_logon; }

	@Override
	protected void initViews() {
		clearUsernameButton = (ImageView) findViewById(R.id.clearusername);
		clearPwdButton      = (ImageView) findViewById(R.id.clearpsd);
		
		clearUsernameButton.setOnClickListener(this);
		clearPwdButton.setOnClickListener(this);
		
		tripartiteTip          = (TextView) findViewById(R.id.logon_tripartite_tip);
		mobileLayout 		   = findViewById(R.id.logon_mobile_layout);
		pwdLayout 			   = findViewById(R.id.logon_pwd_layout);
		mobileInput 		   = (EditText)findViewById(R.id.logon_mobile_edittext);
		pwdInput 			   = (EditText)findViewById(R.id.logon_pwd_edittext);
		mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		pwdInput.addTextChangedListener(new PasswordTextWatcher(this));
		
		quickLoginText         = (TextView)findViewById(R.id.logon_quick_text);
		forgetPwdText          = (TextView)findViewById(R.id.logon_forget_pwd_text);
		confirmButton          = (TextView)findViewById(R.id.logon_confirm_btn);
		newUserButton          = (TextView)findViewById(R.id.logon_new_user_btn);
		bottomHintText         = (TextView)findViewById(R.id.logon_bottom_hint_text);
		
		codeLayout             = findViewById(R.id.logon_code_layout);
		codeInput              = (EditText)findViewById(R.id.logon_code_edittext);
		codeImage              = (ImageView)findViewById(R.id.logon_code_image);
		
		tripartiteLeft         = findViewById(R.id.login_divider_left);
		tripartiteRight        = findViewById(R.id.login_divider_right);
		
		thirdPartyLayout       = (RelativeLayout) findViewById(R.id.three_login);
		// The third-party row is hidden when APP_ID is empty or "0"; the WeChat button is still
		// wired up but is then out of view.
		if (CommonUtils.isEmpty(AppConstants.APP_ID) || AppConstants.APP_ID.equals("0")) {
			thirdPartyLayout.setVisibility(View.GONE);
		}
		weixinLogin             = (ImageButton) findViewById(R.id.weixin_login);
		
		weixinLogin.setOnClickListener(this);

		
		quickLoginText.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		newUserButton.setOnClickListener(this);
		// Wrapping the resource text in <u> makes Html.fromHtml underline the two link labels.
		quickLoginText.setText(Html.fromHtml("<u>"+getString(R.string.quick_logon_title)+"</u>"));
		forgetPwdText.setText(Html.fromHtml("<u>" + getString(R.string.logon_forget_pwd) + "?" + "</u>"));
		bottomHintText.setOnClickListener(this);
		codeImage.setOnClickListener(this);
	}

	
	@SuppressWarnings("deprecation")
	@Override
	protected void applyTheme() {
		super.applyTheme();
		ThemeColors.applyPrimaryText(confirmButton);
		ThemeColors.applySecondaryText(newUserButton);
		ThemeColors.applyCommonBackground(mobileLayout);
		ThemeColors.applyCommonBackground(pwdLayout);
		ThemeColors.applyCommonBackground(codeLayout);
		
		quickLoginText.setTextColor(ThemeColors.getTheme().createTextColors(ThemeColors.getColor(11), 0));
		forgetPwdText.setTextColor(ThemeColors.getTheme().createTextColors(ThemeColors.getColor(11), 0));
		bottomHintText.setTextColor(ThemeColors.getColor(14));
		mobileInput.setTextColor(ThemeColors.getDefaultTextColor());
		pwdInput.setTextColor(ThemeColors.getDefaultTextColor());
		codeInput.setTextColor(ThemeColors.getDefaultTextColor());
		
		tripartiteTip.setTextColor(ThemeColors.getColor(14));
		ThemeColors.applyGrayButtonColor(tripartiteRight);
		ThemeColors.applyGrayButtonColor(tripartiteLeft);
	}
	
	@Override
	protected void initData() {
		Intent intent       = getIntent();
		// Both flags default to true when the starter passes no extra; here they are only logged.
		showBackButton 		= intent.getBooleanExtra( "SHOW_BACK_BUTTON", true );
		finishGotoHome 		= intent.getBooleanExtra( "FINISH_GOTO_HOME", true );
		Logger.d(logTag, "isShowBack:" + showBackButton + " isGotoHome:" + finishGotoHome);
		loginStatus 		= intent.getBooleanExtra("STATUS", false);
		// Prefills the last mobile kept in the session, which ForgetPasswordCallback updates after
		// a password change.
		mobileInput.setText(AppContext.getInstance().session.getMobile());
		if (ConfigLoader.nonsupportCard) {
			bottomHintText.setVisibility(View.GONE);
			loginStatus = false;
		}
		
	}
	
	@Override
	protected void initToolbar() {
		// The home button goes through BackClickListener to onBackPressed, which only finishes.
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.common_logon);
		titleBar.setHomeBackListener(new BackClickListener(this));
	}
	
	private void loginWeixin() {
		// wxApi is rebuilt on every WeChat click and kept in a static field, so it outlives this
		// activity.
		wxApi = PayManagerFactory.create(this,appId,true);
		// registerApp must run on the same client before sendAuth issues the request.
		wxApi.registerApp(appId);
		WeixinAuth.WeixinAuthRequest req = new WeixinAuth.WeixinAuthRequest();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo"; 
		wxApi.sendAuth(req);
	}

	
	@Override
	protected void registerReceiverActions(IntentFilter intentFilter) {
		// Both actions must be added here, or onReceive never receives them.
		super.registerReceiverActions(intentFilter);
		intentFilter.addAction("REGISTER_FINISHED");
		intentFilter.addAction("T3D_LOGIN_WEIXIN");
	}
	
	@Override
	public void onReceive(String action, int result, Bundle extras) {
		// A finished registration or quick login hands back a session id to log in with instead of
		// a password.
		if (action.equals("REGISTER_FINISHED")) {
			// Without extras there is no session id, so only a toast is shown and no request
			// starts.
			if(extras == null) {
				ToastUtil.show(this, "未知错误!");
			}else{
				showLoading();
				mobile = extras.getString("MOBILE");
				String sessionId = extras.getString("SESSION_ID");
				
				// The session id replaces a password here; the result arrives at logonCallback
				// like a password login.
				AppContext.getInstance().login(mobile, sessionId, logonCallback);
			
			}
		}else if (action.equals("T3D_LOGIN_WEIXIN")) {
			showLoading();
			// The code is kept in weixinCode, and the login it triggers reports to logonCallback.
			weixinCode = extras.getString("WEIXIN_CODE");
			AccountApi.thirdPartyLogin("4",weixinCode,logonCallback);
		}else{
			super.onReceive(action, result, extras);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.weixin_login){
			// A separate client is created only to check installation; when WeChat is missing, a
			// toast is shown and no loading indicator appears.
			if (!PayManagerFactory.create(this, appId, true).isInstalled()) {
				ToastUtil.show(this, R.string.weixin_not_install);
				return;
			}
			loginWeixin();
			showLoading();
		}
		// The WeChat id matches none of the branches below, so after the block above nothing more
		// runs for it.
		if(id == R.id.logon_quick_text){
			Navigator.toQuickLogon(this);
		}else if(id == R.id.logon_forget_pwd_text){
			Navigator.toForgetPassword(this);
		}else if(id == R.id.logon_new_user_btn){
			Navigator.toRegister(this);
		}else if(id == R.id.logon_confirm_btn){
			// Fields are trimmed before the empty checks, so input made only of spaces counts as
			// empty.
			mobile = mobileInput.getText().toString().trim();
			if(TextUtils.isEmpty(mobile)){
				ToastUtil.show(this, R.string.mobile_not_empty);
				return;
			}
			String originalPwd = pwdInput.getText().toString().trim();
			if(TextUtils.isEmpty(originalPwd)){
				ToastUtil.show(this, R.string.pwd_not_empty);
				return;
			}
			// Only the hash of the trimmed password is passed to AccountApi.login.
			String pwd = HashUtils.hash(originalPwd);
			String imageCode = null;
			// imageCode stays null when the captcha row is hidden.
			if(codeLayout.getVisibility() == View.VISIBLE){
				imageCode = codeInput.getText().toString().trim();
			}
			showLoading();
			AccountApi.login(mobile, pwd, imageCode, logonCallback);
		}else if(id == R.id.logon_bottom_hint_text){
			// 底部提示点击不做处理
		}else if(id == R.id.logon_code_image){
			codeRefreshRequested = true;
			// Appending the current time gives each tap a distinct URL, so a new image is
			// requested every time.
			ImageLoader.load("http://group.example/user/rand-code/?ukey=1&" + System.currentTimeMillis(), codeImage,0);
		}
		else if (v.getId() == R.id.layout_logon) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard for the tapped view's window.
			manager.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
		}
		else if (id == R.id.clearusername) {//清除用户名
			mobileInput.setText("");
		}else if (id == R.id.clearpsd) {//清除密码
			pwdInput.setText("");
		}
	
	}
	
	@Override
	public void onBackPressed() {
		// Closes the screen directly without calling super.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the data carries the NEW_PWD extra that ForgetPasswordCallback sets, and
		// the mobile is read back from the session it updated.
		if(requestCode == 13){
			if(resultCode == RESULT_OK){
				pwdInput.setText(data.getStringExtra("NEW_PWD"));
				mobileInput.setText(AppContext.getInstance().session.getMobile());
			}
		}
	}
	
}
