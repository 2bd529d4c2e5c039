/*
 * Keeps LogonActivity's password clear button in step with the field. After every edit, the button
 * is shown while text remains and set to GONE when the field is empty. The other two callbacks do
 * nothing.
 */
package com.jalladex.custom.ui.activity.logon;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码有内容时显示清除按钮。
 */
class PasswordTextWatcher implements TextWatcher {
	final LogonActivity activity;

	PasswordTextWatcher(LogonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.clearPwdButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}
}
