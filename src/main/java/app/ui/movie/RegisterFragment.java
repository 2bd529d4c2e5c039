/*
 * Register screen fragment that requests an SMS code for the entered mobile, then registers with
 * the mobile, the code and the hashed password. Both requests go through one RegisterCallback. On
 * a sent code it sets countdown and posts CountdownTask on this fragment's handler, and on a
 * successful registration it calls switchToLogin. That method clears the handler, so the countdown
 * stops before the activity returns to login. The host activity passed at construction supplies
 * the loading indicators, the agreement navigation and the return to login.
 */
package app.ui.movie;

import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.LogonBaseFragment;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;

import app.common.Navigator;
import util.ToastUtil;
import app.network.AccountApi;
import app.network.ApiRequest;
import util.HashUtils;

/**
 * 功能描述 ：注册fragment
 */

public class RegisterFragment extends LogonBaseFragment implements View.OnClickListener {
    private TextView confirmButton;
    /**
     * Package-visible so that CountdownTask and RegisterCallback can relabel it and enable or
     * disable it.
     */
    TextView getCodeButton;
    ImageView mobileClear;
    private ImageView pwdClear;
    private CheckBox agreementCheck;
    private TextView agreementLink;
    EditText mobileInput;
    EditText codeInput;
    EditText newPwdInput;
    private TextView agreeText;
    /*倒计时相关*/
    int countdown;
    /**
     * Created on the constructing thread's looper; CountdownTask runs there, and switchToLogin
     * clears it.
     */
    final Handler handler = new Handler();
    /**
     * A single shared instance, because CountdownTask reposts this same field each second.
     */
    Runnable countdownTask = new CountdownTask(this);
    private ApiRequest.ResponseCallback registerCallback = new RegisterCallback(this);
    /**
     * Last trimmed mobile from a code or register tap; RegisterCallback saves it and posts it on
     * success.
     */
    String mobile;
    LoginActivityNew activity;

    /** 系统重建片段时用；登录界面随即换上新建的登录片段。 */
    public RegisterFragment() {
    }

    /**
     * Stores the host activity used for loading, agreement navigation and backToLogin; the
     * no-argument constructor leaves it null.
     */
    public RegisterFragment(LoginActivityNew loginActivity) {
        this.activity=loginActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_register_fragment;
    }

    @Override
    protected void initViews() {
        confirmButton = (TextView) findView(R.id.tv_confirm);
        getCodeButton = (TextView) findView(R.id.tv_getcode);
        agreementLink = (TextView) findView(R.id.tv_user_agreement);
        agreeText = (TextView) findView(R.id.tv_agree);
        mobileInput = (EditText) findView(R.id.et_mobile);
        codeInput = (EditText) findView(R.id.et_pwd_code);
        newPwdInput = (EditText) findView(R.id.et_pwd_new);
        mobileClear = (ImageView) findView(R.id.iv_mobile_clear);
        pwdClear = (ImageView) findView(R.id.iv_pwd_clear);
        agreementCheck = (CheckBox) findView(R.id.cb_agreement);
        mobileClear.setVisibility(View.GONE);
        addMobileWatcher();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start replaces the earlier focus listeners, since a view holds only one.
        mobileInput.setOnFocusChangeListener(new RegisterMobileFocusListener(RegisterFragment.this));
        codeInput.setOnFocusChangeListener(new RegisterCodeFocusListener(RegisterFragment.this));
        newPwdInput.setOnFocusChangeListener(new RegisterPwdFocusListener(RegisterFragment.this));
    }

    private void addMobileWatcher() {
        mobileInput.addTextChangedListener(new RegisterMobileTextWatcher(this));
    }

    @Override
    protected void initStyles() {
        ThemeColors.applyBackgroundDrawableWithState(confirmButton, 12, false, 6);
        ThemeColors.applyBackgroundDrawableWithRadius(getCodeButton, 13, true, 6, 1);
        ThemeColors.applyTextColorById(mobileInput, 13);
        ThemeColors.applyTextColorById(codeInput, 13);
        ThemeColors.applyTextColorById(newPwdInput, 13);
        ThemeColors.applyTextColorById(confirmButton, 13);
        ThemeColors.applyTextColorById(agreeText, 13);
        ThemeColors.applyTextColorById(agreementLink, 12);
        ThemeColors.applyBackgroundColorById(findView(R.id.v_divider1), 7);
        ThemeColors.applyBackgroundColorById(findView(R.id.v_divider2), 7);
        ThemeColors.applyBackgroundColorById(findView(R.id.v_divider3), 7);
    }

    @Override
    protected void bindClickListeners() {
        // 添加点击事件。
        mobileClear.setOnClickListener(this);
        pwdClear.setOnClickListener(this);
        confirmButton.setOnClickListener(this); // 注册按钮。
        getCodeButton.setOnClickListener(this); // 获取验证码按钮。
        agreementLink.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        // Html.fromHtml turns the u tag into an underline, so the agreement text reads as a link.
        String text = "<u>" + getString(R.string.register_user_agreement) + "</u>";
        agreementLink.setText(Html.fromHtml(text));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mobile_clear://手机号输入框清空按钮
                mobileInput.setText("");
                break;
            case R.id.iv_pwd_clear://密码切换可见掩藏按钮
                // Only the exact masked type switches to visible; any other type returns to
                // masked.
                if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) == newPwdInput.getInputType()) {
                    newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdClear.setImageResource(R.drawable.denglu_mima_yincang);
                } else {
                    newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdClear.setImageResource(R.drawable.denglu_mima_xianshi);
                }
                // Puts the cursor at the end of the text after the input type changes.
                newPwdInput.setSelection(newPwdInput.getText().length());
                break;
            case R.id.tv_getcode://获取验证码按钮
                mobile = mobileInput.getText().toString().trim(); // 手机号。
                // Only an empty mobile is rejected here; the button stays enabled until
                // RegisterCallback confirms that the code was sent.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showRes(R.string.mobile_not_empty);
                    return;
                }
                activity.showLoading();
                // Shares registerCallback with registration; the reply URL tells the two apart.
                AccountApi.sendVerifyCode("1", mobile, registerCallback);
                break;
            case R.id.tv_confirm://注册按钮
                // Checks run in the order agreement, mobile, code, password, then length, and each
                // stops with its own message at the first failure.
                if (!agreementCheck.isChecked()) { // 如果未勾选用户协议，提示。
                    ToastUtil.showRes(R.string.user_agreement_not_check);
                    return;
                }
                mobile = mobileInput.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showRes(R.string.mobile_not_empty);
                    return;
                }
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showRes(R.string.code_not_empty);
                    return;
                }
                String password = newPwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showRes(R.string.pwd_not_empty);
                    return;
                }
                // Length counts the trimmed text, and 6 to 20 characters pass: e.g. "abc12" (5) is
                // too short and 21 characters are too long.
                if (password.length() < 6) {
                    ToastUtil.showRes(R.string.pwd_too_short);
                    return;
                }
                if (password.length() > 20) {
                    ToastUtil.showRes(R.string.pwd_too_long);
                    return;
                }
                // The hash replaces the typed password before AccountApi.register sees it.
                password = HashUtils.hash(password);// 对密码进行哈希。
                activity.showLoading();
                AccountApi.register(mobile, code, password, registerCallback);
                break;
            case R.id.tv_user_agreement://用户协议按钮
                Navigator.toRegisterAgreement(activity);
                break;
        }
    }

    /**
     * Called by RegisterCallback after a successful registration; passing null removes every
     * pending CountdownTask post, so no tick runs after leaving.
     */
    final void switchToLogin() {
        // 清除倒计时消息。
        handler.removeCallbacksAndMessages(null);
        // 和关闭按钮一样退回登录页。
        activity.backToLogin();
    }

}
