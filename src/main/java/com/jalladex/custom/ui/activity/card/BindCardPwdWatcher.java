/*
 * After each edit of the password, shows clearpwd when the text has at least one character and
 * hides it when empty; the other callbacks are empty.
 */
package com.jalladex.custom.ui.activity.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码有内容时显示清除按钮。
 */
class BindCardPwdWatcher implements TextWatcher {
	final BindMemberCardActivity activity;

	BindCardPwdWatcher(BindMemberCardActivity activity) {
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
		// Checked after every edit, including deletions back to empty.
		activity.clearpwd.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
