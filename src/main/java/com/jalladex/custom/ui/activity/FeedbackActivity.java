/*
 * Checks that both fields are non-empty after trimming and shows one toast for the first empty
 * field. Only then does it show loading and send the feedback through AccountApi, with
 * FeedbackResultHandler given the reply. Because the content is checked first, leaving both fields
 * empty shows only the content toast.
 */
package com.jalladex.custom.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

import app.network.AccountApi;
import util.ToastUtil;

/**
 * 意见反馈：填写反馈内容和联系方式后提交，结果交给 FeedbackResultHandler。
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentInput;
	private EditText contactInput;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initViews() {
		contentInput = (EditText) findViewById(R.id.feedback_input);
		contactInput = (EditText) findViewById(R.id.feedback_contact);
		findViewById(R.id.feedback_complete).setOnClickListener(this);
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.feedback_title);
	}

	@Override
	public void onClick(View v) {
		// Trimming means text made only of spaces counts as empty.
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(this, R.string.feedback_content_not_empty);
			return;
		}
		String contact = contactInput.getText().toString().trim();
		if (TextUtils.isEmpty(contact)) {
			ToastUtil.show(this, R.string.feedback_contact_not_empty);
			return;
		}
		// Loading is shown before the request is sent, so it covers the whole round trip.
		showLoading();
		AccountApi.feedback(content, contact, new FeedbackResultHandler(this));
	}
}
