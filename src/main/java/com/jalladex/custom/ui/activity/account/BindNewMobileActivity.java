/*
 * Binds a new mobile number in two steps: the user enters a number and asks for an SMS code, then
 * enters the code and submits it for checking. Both requests go to AccountApi with the same
 * callback, BindNewMobileResponseListener, which receives this activity. The title depends on the
 * "isModify" intent extra. onDestroy removes any pending countdownTask from handler, so no
 * countdown step runs after the screen is gone.
 */
package com.jalladex.custom.ui.activity.account;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.network.AccountApi;
import app.network.ApiRequest;
import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

import util.ToastUtil;

public class BindNewMobileActivity extends BaseActivity implements android.view.View.OnClickListener  {

    private View mobileLayout;
    private EditText mobileInput;
    private View codeLayout;
    private EditText codeInput;
    private TextView completeButton;

    String mobile; // 输入的手机号

    final Handler handler = new Handler();
    TextView getCodeButton;
    int countdown;

    /**
     * One callback instance serves both the send-code and the check-code request.
     */
    private ApiRequest.ResponseCallback bindCallback = new BindNewMobileResponseListener(this);

    @Override
    protected void initViews() {
        mobileLayout = findViewById(R.id.bind_new_mobile_layout);
        mobileInput = (EditText) findViewById(R.id.bind_new_mobile_edittext);
        codeLayout = findViewById(R.id.bind_new_code_layout);
        codeInput = (EditText) findViewById(R.id.bind_new_code_edittext);
        getCodeButton = (TextView) findViewById(R.id.bind_new_getcode_btn);
        completeButton = (TextView) findViewById(R.id.bind_new_complete);
        completeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        ThemeColors.applyPrimaryTextHollow(getCodeButton);
        ThemeColors.applyPrimaryText(completeButton);
        mobileInput.setTextColor(ThemeColors.getDefaultTextColor());
        codeInput.setTextColor(ThemeColors.getDefaultTextColor());
    }

    @Override
    protected void initData() {
        goBack = false;
    }

    @Override
    protected void initToolbar() {
        titleBar.setHomeAsUp(this);
        // Without the extra, or with it false, the plain bind title is shown.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("isModify", false)) {
                titleBar.setTitle(R.string.bind_new_mobile_title_modify);
            } else {
                titleBar.setTitle(R.string.bind_new_mobile_title);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_new_mobile;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        case R.id.bind_new_getcode_btn:
            // The number is read and trimmed on every click, so mobile always holds the value last
            // submitted.
            mobile = mobileInput.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.show(this, R.string.mobile_not_empty);
            } else {
                showLoading();
                // Type "5" is sent for requesting the code, while checking it uses "3".
                AccountApi.sendVerifyCode("5", mobile, bindCallback);
            }
            break;

        case R.id.bind_new_complete:
            mobile = mobileInput.getText().toString().trim();
            // An empty number is reported first; the code field is only examined once a number is
            // present.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.show(this, R.string.mobile_not_empty);
            } else {
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, R.string.code_not_empty);
                } else {
                    showLoading();
                    AccountApi.checkVerifyCode("3", mobile, code, bindCallback);
                }
            }
            break;
        }
    }

    /**
     * Built in a field initializer, so the task exists before initViews runs and onDestroy can
     * always remove it.
     */
    Runnable countdownTask = new BindNewMobileCountdown(this);

    @Override
    protected void onDestroy() {
        // Pending countdown steps are removed before the base class tears the activity down.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

}
