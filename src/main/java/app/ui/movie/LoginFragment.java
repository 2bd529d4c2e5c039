/*
 * Login screen fragment that collects the mobile, the password and, when the server has asked for
 * one, a captcha, then sends the hashed password through AccountApi.login with loginCallback. The
 * host activity is passed in at construction and is used for loading indicators and for switching
 * to the register or reset screens. The captcha fields and captchaRequested are shared with
 * LoginCallback, which shows the captcha area and reads the flag when a login fails. navigateOnce
 * is a static flag that LoginCallback clears.
 */
package app.ui.movie;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.LogonBaseFragment;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;

import app.common.CommonUtils;
import app.common.DisplayOptions;
import util.ToastUtil;
import app.network.AccountApi;
import app.network.ApiRequest;
import util.HashUtils;
import util.Logger;

/**
 * 功能描述 ：登录Fragment
 */

public class LoginFragment extends LogonBaseFragment implements View.OnClickListener {
    private Button loginButton;
    private TextView registerText;
    private TextView forgetPwdText;
    private ImageView pwdClear;
    /**
     * Package-visible so MobileTextWatcher can take the input and its clear button when it is
     * constructed.
     */
    ImageView mobileClear;
    EditText mobileInput;
    EditText passwordInput;
    /**
     * Static, so once LoginCallback clears it the bind-card redirect stays off for later logins in
     * this process, including on new fragments, unless other code sets it back.
     */
    public static boolean navigateOnce = true;
    /**
     * Trimmed mobile from the last login tap; LoginCallback passes it to AppContext.login.
     */
    String mobile;
    LoginActivityNew activity;

    /*验证码相关：显示验证码图片、输入验证码*/
    View captchaLayout;
    EditText captchaInput;
    ImageView captchaImage;
    /**
     * True from a captcha-image tap until the next failed login reply consumes it.
     */
    boolean captchaRequested;

    /** 系统重建片段时用；登录界面随即换上新建的片段。 */
    public LoginFragment() {
    }

    public LoginFragment(LoginActivityNew loginActivity) {
        this.activity=loginActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_loginfragment;
    }

    @Override
    protected void initViews() {
        captchaLayout = findView(R.id.layout_captcha);
        captchaInput = (EditText) findView(R.id.et_code_login);
        captchaImage = (ImageView) findView(R.id.img_code_login);
        mobileInput = (EditText) findView(R.id.et_mobile);
        passwordInput = (EditText) findView(R.id.et_pwd);
        mobileClear = (ImageView) findView(R.id.iv_mobile_clear);
        pwdClear = (ImageView) findView(R.id.iv_pwd_clear);
        loginButton = (Button) findView(R.id.btn_login);
        registerText = (TextView) findView(R.id.tv_register);
        forgetPwdText= (TextView) findView(R.id.tv_forget_pwd);
        mobileClear.setVisibility(View.GONE);
        // Must run after the findView calls, because the watcher copies the input and button
        // references when it is constructed.
        addMobileWatcher();
    }
    private void addMobileWatcher() {
        mobileInput.addTextChangedListener(new MobileTextWatcher(this));
    }
    @Override
    protected void initStyles() {
        ThemeColors.applyBackgroundDrawableWithState(loginButton, 12, false, 6);
        ThemeColors.applyTextColorById(loginButton, 13);
        ThemeColors.applyTextColorById(forgetPwdText,13);
        ThemeColors.applyTextColorById(registerText,12);
        ThemeColors.applyBackgroundColorById(findView(R.id.v_divider1),7);
        ThemeColors.applyBackgroundColorById(findView(R.id.v_divider2),7);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Focus listeners are set in onStart, so each start replaces the previous ones.
        mobileInput.setOnFocusChangeListener(new LoginMobileFocusListener(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        // 读取用户信息，回填用户手机号。
        if (AppContext.getInstance().preferences != null) {
            String savedMobile = AppContext.getInstance().preferences.getMobile();
            // Prefilled only when a mobile was saved, e.g. after a registration, because
            // RegisterCallback stores the new number.
            if (CommonUtils.isNotEmpty(savedMobile)) {
                mobileInput.setText(savedMobile);
            }
            Logger.e("loginFragment"," mobile = "+mobileInput.getText().toString());
        }
    }

    @Override
    protected void bindClickListeners() {
        mobileClear.setOnClickListener(this);
        pwdClear.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_pwd://忘记密码
                activity.showResetPassword();
                break;
            case R.id.tv_register://注册
                activity.showRegister();
                break;
            case R.id.btn_login: {//登录
                mobile = mobileInput.getText().toString().trim(); // 手机号。
                // Checks run in the order mobile, password, captcha and stop at the first empty
                // one with its own message; no request is sent in that case.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showRes(R.string.mobile_not_empty);
                    return;
                }
                String password = passwordInput.getText().toString().trim(); // 密码
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showRes(R.string.pwd_not_empty);
                    return;
                }
                // AccountApi.login receives the hash, never the typed text.
                password = HashUtils.hash(password);// 对密码进行哈希。
                String captcha = null;
                // The captcha is required only while LoginCallback has the captcha area showing;
                // otherwise null is sent.
                if(captchaLayout.getVisibility()==View.VISIBLE){
                    captcha = captchaInput.getText().toString().trim();
                    if (TextUtils.isEmpty(captcha)) {
                        ToastUtil.showRes(R.string.code_not_empty);
                        return;
                    }
                }
                activity.showLoading();
                AccountApi.login(mobile, password, captcha, loginCallback);
            }
            break;
            case R.id.iv_mobile_clear://手机号输入框清除按钮
                mobileInput.setText("");
                break;
            case R.id.iv_pwd_clear://密码切换可见掩藏按钮
                // Compares against the exact masked type, so any other input type, including the
                // visible variant, switches back to masked.
                if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) == passwordInput.getInputType()) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdClear.setImageResource(R.drawable.denglu_mima_yincang);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdClear.setImageResource(R.drawable.denglu_mima_xianshi);
                }
                // Puts the cursor at the end of the text after the input type changes.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.img_code_login:
                // 刷新验证码图片。
                captchaRequested = true;
                // The current time is appended so that each refresh requests a distinct URL.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://group.example/user/rand-code/?ukey=1&"
                        + System.currentTimeMillis(), captchaImage, DisplayOptions.build(0));
                break;
        }
    }
    /**
     * Created in a field initializer, so it exists before initViews or any click, and
     * AppContext.login reuses it for the user-info request.
     */
    public ApiRequest.ResponseCallback loginCallback =new LoginCallback(this);
}
