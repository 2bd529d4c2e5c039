/*
 * Shows the terms text, read in full from the raw readme resource and decoded as UTF-8, in one
 * TextView. Both the nav icon and the back button finish the screen with a slide-out-to-bottom
 * exit animation.
 */
package com.jalladex.custom.ui.activity.logon;

import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class RegisterServiceActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView agreementText;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register_service;
	}

	@Override
	protected void initViews() {
		agreementText = (TextView) findViewById(R.id.register_aggrement_text);
	}

	@Override
	protected void initData() {
		loadAgreement(agreementText);
	}
	
	@Override
	protected void applyTheme() {
		super.applyTheme();
		agreementText.setTextColor(ThemeColors.getDefaultTextColor());
	}
	
	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.register_service_title);
		findViewById(R.id.nav_bar_icon).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.nav_bar_icon){
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish, so the exit uses slide_out_to_bottom with no enter animation.
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1; if any exception occurs, the
	 * view is given the initial empty text.
	 */
	private void loadAgreement(TextView textView) {
		String aggrement = "";
		InputStream inputStream = null;
		try {
			inputStream = getResources().openRawResource(R.raw.readme);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			aggrement = new String(baos.toByteArray(),"UTF-8");
			baos.close();
			inputStream.close();
		} catch (Exception e1) {}
		textView.setText(aggrement);
	}
}
