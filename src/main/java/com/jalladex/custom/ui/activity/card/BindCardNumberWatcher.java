/*
 * After each edit of the card number, shows clearcardnum when the text has at least one character
 * and hides it when empty; the other callbacks are empty.
 */
package com.jalladex.custom.ui.activity.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 卡号有内容时显示清除按钮。
 */
class BindCardNumberWatcher implements TextWatcher {
	final BindMemberCardActivity activity;

	BindCardNumberWatcher(BindMemberCardActivity activity) {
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
		// Length 0 gives GONE, so no clear button shows beside an empty field.
		activity.clearcardnum.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
