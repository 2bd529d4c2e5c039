/*
 * Lets the user change their display name. The input has a clear button and a NameTextWatcher that
 * receives this activity. On completion the trimmed name is stored in the name field and sent with
 * AccountApi.updateName, whose result goes to UpdateNameListener. An empty or blank name is
 * rejected with a toast and nothing is sent.
 */
package com.jalladex.custom.ui.activity.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.AccountApi;
import app.network.ApiRequest;
import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

import util.ToastUtil;

public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	ImageView clearButton;
	private EditText nameInput;
	private TextView completeButton;

	String name;

	private ApiRequest.ResponseCallback updateCallback = new UpdateNameListener(this);

	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.update_name_title);
		nameInput = (EditText) findViewById(R.id.update_name_input);
		completeButton = (TextView) findViewById(R.id.update_name_complete);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		completeButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// The watcher gets the activity, so it can reach the package-private clearButton.
		nameInput.addTextChangedListener(new NameTextWatcher(this));
	}

	@Override
	protected void initData() {
		goBack = false;
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();
		titleText.setTextColor(ThemeColors.getDefaultTextColor());
		nameInput.setTextColor(ThemeColors.getDefaultTextColor());
		ThemeColors.applyPrimaryText(completeButton);
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.update_name_title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_update_name;
	}
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.update_name_complete:
			// Whitespace-only input trims to empty and is rejected; the trimmed value stays in
			// name for the callback.
			name = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.show(this, R.string.name_not_empty);
			} else {
				showLoading();
				AccountApi.updateName(name, updateCallback);
			}
			break;
		case R.id.iv_clear:
			// setText also notifies the text watcher, so clearing goes through the same change
			// handling as typing.
			nameInput.setText("");
			break;
		}

	}
}
