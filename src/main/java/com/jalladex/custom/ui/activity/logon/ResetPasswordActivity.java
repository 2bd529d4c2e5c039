/*
 * Change-password form. It checks that the old password is present and that the new one is 6 to 20
 * characters after trimming and matches the confirmation. It then sends hashes of both passwords
 * to AccountApi.resetPassword. The result goes to the ResetPasswordResponseHandler built in the
 * constructor.
 */
package com.jalladex.custom.ui.activity.logon;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

import app.network.AccountApi;
import app.network.ApiRequest;

import util.HashUtils;
import util.ToastUtil;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

	private View oldPwdLayout;
	private View newPwdLayout;
	private View confirmPwdLayout;
	
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	
	private TextView completeButton;
	
	private ApiRequest.ResponseCallback resetCallback;
	
	public ResetPasswordActivity() {
		resetCallback = new ResetPasswordResponseHandler(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_reset_password;
	}

	@Override
	protected void initViews() {
		oldPwdLayout = findViewById(R.id.reset_pwd_old_layout);
		newPwdLayout = findViewById(R.id.reset_pwd_new_layout);
		confirmPwdLayout = findViewById(R.id.reset_pwd_confirm_layout);
		oldPwdInput = (EditText) findViewById(R.id.reset_pwd_oldpwd);
		newPwdInput = (EditText) findViewById(R.id.reset_pwd_newpwd);
		confirmPwdInput = (EditText) findViewById(R.id.reset_pwd_confirm_pwd);
		completeButton = (TextView) findViewById(R.id.reset_pwd_complete);
		
		completeButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {}
	
	@Override
	protected void applyTheme() {
		super.applyTheme();
		ThemeColors.applyPrimaryText(completeButton);
		oldPwdInput.setTextColor(ThemeColors.getDefaultTextColor());
		newPwdInput.setTextColor(ThemeColors.getDefaultTextColor());
		confirmPwdInput.setTextColor(ThemeColors.getDefaultTextColor());
	}
	
	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(getString(R.string.reset_pwd_title));
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if(id == R.id.reset_pwd_complete){
			String original = oldPwdInput.getText().toString().trim();
			// The old password is saved here because original is reused for the new password
			// below.
			String originalOldPwd = original;
			if(TextUtils.isEmpty(original)){
				ToastUtil.show(this, R.string.old_pwd_hint);
				return;
			}
			original = newPwdInput.getText().toString().trim();
			if(TextUtils.isEmpty(original)){
				ToastUtil.show(this, R.string.pwd_not_empty);
				return;
			}
			if(original.length()<6){
				ToastUtil.show(this, R.string.pwd_too_short);
				return;
			}
			if(original.length()>20){
				ToastUtil.show(this, R.string.pwd_too_long);
				return;
			}
			// The confirmation has no empty check of its own: an empty confirmation never equals a
			// new password of at least 6 characters, so it fails here.
			if(!confirmPwdInput.getText().toString().trim().equals(original)){
				ToastUtil.show(this, R.string.pwd_not_equal);
				return;
			}
			// Both passwords are hashed only after validation, so the length limits count plain
			// characters.
			String oldPwd = HashUtils.hash(originalOldPwd);
			String newPwd = HashUtils.hash(original);
			showLoading();
			AccountApi.resetPassword(oldPwd, newPwd, resetCallback);
		}
	}

}
