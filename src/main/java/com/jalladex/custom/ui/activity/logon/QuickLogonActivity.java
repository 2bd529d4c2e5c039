package com.jalladex.custom.ui.activity.logon;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

/**
 * Mobile plus SMS code login screen. Only layout, colors and title are set up here.
 */
public class QuickLogonActivity extends BaseActivity implements View.OnClickListener {
	
	private View codeLayout;
	private View mobileLayout;
	
	private EditText mobileInput;
	private EditText codeInput;
	private TextView getCodeText;
	private TextView completeText;
	private TextView bottomHintText;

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
		// The get-code text uses the gradient style and the complete button the solid primary
		// style, the same split as the register screen.
		ThemeColors.applyPrimaryTextGradient(getCodeText);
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
		if(id == R.id.quick_logon_getcode){
		}else if(id == R.id.quick_logon_complete){
		}
	}
	
}
