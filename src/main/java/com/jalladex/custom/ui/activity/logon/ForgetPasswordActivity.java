/*
 * Password reset form: the user asks for an SMS verification code for a mobile number, then enters
 * the code and a new password twice. onClick checks the inputs in a fixed order and shows a toast
 * at the first failure, or shows loading and calls the account API. Both requests report to the
 * same ForgetPasswordCallback, which is built with this activity. countdownTask runs on the
 * activity's handler, and onDestroy removes it so no pending run fires after the screen is gone.
 */
package com.jalladex.custom.ui.activity.logon;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

import app.network.AccountApi;
import app.network.ApiRequest;
import util.HashUtils;
import util.ToastUtil;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileInput;
    private EditText codeInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    TextView getCodeButton;
    private TextView completeButton;
    
    /**
     * Filled from the "STATUS" intent extra in initData, defaulting to true when the extra is
     * absent.
     */
    private boolean statusFlag;
    
    private View mobileLayout;
    private View codeLayout;
    private View newPwdLayout;
    private View confirmLayout;
    
    /**
     * The handler is created on the thread that builds the activity, and countdownTask runs
     * through it. onDestroy uses it to drop pending runs.
     */
    final Handler handler = new Handler();
    
    int countdown;
    
    /**
     * mobile and confirmPwd are overwritten on every button click and kept in fields with package
     * visibility, not as locals.
     */
    String mobile;
    String confirmPwd;
    
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_forget_password;
    }
    
    
    @Override
    protected void initViews()
    {
        mobileLayout = findViewById(R.id.forget_pwd_mobile_layout);
        codeLayout = findViewById(R.id.forget_pwd_code_layout);
        newPwdLayout = findViewById(R.id.forget_pwd_new_layout);
        confirmLayout = findViewById(R.id.forget_pwd_confirm_layout);
        
        mobileInput = (EditText) findViewById(R.id.forget_pwd_mobile);
        codeInput = (EditText) findViewById(R.id.forget_pwd_code);
        newPwdInput = (EditText) findViewById(R.id.forget_pwd_newpwd);
        confirmPwdInput = (EditText) findViewById(R.id.forget_pwd_confirm_pwd);
        getCodeButton = (TextView) findViewById(R.id.forget_pwd_getcode);
        completeButton = (TextView) findViewById(R.id.forget_pwd_complete);
        
        completeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        
        
    }
    
    @Override
    protected void initData()
    {
        statusFlag = getIntent().getBooleanExtra("STATUS", true);
        
        // Prefills the mobile field from the current session so the user normally only has to ask
        // for the code.
        mobileInput.setText(AppContext.getInstance().session.getMobile());
        
    }

    
    @Override
    protected void applyTheme()
    {
        super.applyTheme();
        
        ThemeColors.applyCommonBackground(mobileLayout);
        ThemeColors.applyCommonBackground(codeLayout);
        ThemeColors.applyCommonBackground(newPwdLayout);
        ThemeColors.applyCommonBackground(confirmLayout);
        ThemeColors.applyPrimaryText(completeButton);
        ThemeColors.applyPrimaryTextHollow(getCodeButton);
        
        mobileInput.setTextColor(ThemeColors.getDefaultTextColor());
        codeInput.setTextColor(ThemeColors.getDefaultTextColor());
        newPwdInput.setTextColor(ThemeColors.getDefaultTextColor());
        confirmPwdInput.setTextColor(ThemeColors.getDefaultTextColor());
            
    }

    @Override
    protected void initToolbar()
    {
        titleBar.setHomeAsUp(this);
        titleBar.setTitle(getString(R.string.forget_pwd_title));
    }


    /**
     * OnClick手势绑定.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.forget_pwd_getcode:
                // The number is trimmed, so input made only of spaces counts as empty and stops
                // here.
                mobile = mobileInput.getText().toString().trim();
                
                if(TextUtils.isEmpty(mobile))
                {
                    ToastUtil.show(ForgetPasswordActivity.this, R.string.mobile_not_empty);
                    return;
                }
                showLoading();
                // The request goes through the shared callback with the literal "2" as the first
                // argument and the trimmed mobile number.
                AccountApi.sendVerifyCode("2", mobile,  callback);
                break;
                
            case R.id.forget_pwd_complete:
                
                // The number is read again on completion because the user may have edited it after
                // requesting the code.
                mobile = mobileInput.getText().toString().trim();
                
                if(TextUtils.isEmpty(mobile))
                {
                    ToastUtil.show(ForgetPasswordActivity.this, R.string.mobile_not_empty);
                    return;
                }
                
                String code = codeInput.getText().toString().trim();
                
                if(TextUtils.isEmpty(code))
                {
                    ToastUtil.show(ForgetPasswordActivity.this, R.string.code_not_empty);
                    return;
                }
                
                String newPwd = newPwdInput.getText().toString().trim();
                
                if(TextUtils.isEmpty(newPwd))
                {
                    ToastUtil.show(ForgetPasswordActivity.this, R.string.pwd_not_empty);
                    return;
                }
                
                // The length limits apply to the trimmed password and are inclusive: "abc12" (5
                // characters) is rejected as too short, 6 to 20 characters pass, and 21 is too
                // long.
                if(newPwd.length() < 6)
                {
                    ToastUtil.show(ForgetPasswordActivity.this, R.string.pwd_too_short);
                    return;
                }
                
                if(newPwd.length() > 20)
                {
                    ToastUtil.show(ForgetPasswordActivity.this, R.string.pwd_too_long);
                    return;
                }
                
                confirmPwd = confirmPwdInput.getText().toString().trim();
                
                if(TextUtils.isEmpty(confirmPwd))
                {
                    ToastUtil.show(ForgetPasswordActivity.this, R.string.confirm_not_empty);
                    return;
                }
                
                // Both values are trimmed before the comparison, so "secret1 " and "secret1" count
                // as equal.
                if(!confirmPwd.equals(newPwd))
                {
                    ToastUtil.show(ForgetPasswordActivity.this, R.string.pwd_not_equal);
                    return;
                }
                
                // The new password is passed through HashUtils.encrypt before the request, and the
                // reset call gets that result instead of the typed text.
                newPwd = HashUtils.encrypt(newPwd);
                showLoading();
                AccountApi.resetPassword(mobile, code, newPwd, callback);
                
                break;
            default:
                break;
        }
    }
    
    /** 接口の回调对象. */
    private ApiRequest.ResponseCallback callback = new ForgetPasswordCallback(this);
    
    /** 定时任务. */
    Runnable countdownTask = new CountdownTask(this);

    @Override
    protected void onDestroy() {
        // Removes pending runs of countdownTask from the handler before the activity is torn down.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
    
}
