/*
 * Password-reset form of the login screen: the user enters a mobile number, requests an SMS code
 * and sets a new password. The code request and the reset both go through AccountApi with one
 * shared SmsResultCallback, which tells them apart by URL. A sent code starts CountdownRunnable on
 * this fragment's handler, and a successful reset stores the number and returns to login. The
 * focus listeners and the countdown work directly on the package-visible views and counter here,
 * while the hosting LoginActivityNew supplies the loading display and the return to login.
 */
package app.ui.movie;

import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.LogonBaseFragment;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;
import util.ToastUtil;
import app.network.AccountApi;
import app.network.ApiRequest;
import util.HashUtils;

public class ResetPasswordFragment extends LogonBaseFragment implements
        View.OnClickListener {

    EditText mobileInput;

    EditText codeInput;

    EditText newPwdInput;

    ImageView mobileClearButton;

    private ImageView pwdToggleButton;

    private TextView confirmButton;

    TextView getCodeButton;

    /**
     * Holds the trimmed number from the last click, which SmsResultCallback saves to the session
     * after a successful reset.
     */
    String mobileNumber;

    LoginActivityNew loginActivity;

    /**
     * Seconds left before the code can be requested again; SmsResultCallback sets it, and
     * CountdownRunnable counts it down past zero.
     */
    int countdownSeconds;

    /**
     * Countdown ticks are posted here; backToLogin clears every pending message on it.
     */
    final Handler handler = new Handler();

    Runnable countdownRunnable = new CountdownRunnable(ResetPasswordFragment.this);

    private ApiRequest.ResponseCallback smsCallback = new SmsResultCallback(ResetPasswordFragment.this);

    /**
     * The system uses this one when it recreates the fragment; the login screen then shows a new
     * login fragment in its place.
     */
    public ResetPasswordFragment() {
    }

    public ResetPasswordFragment(LoginActivityNew loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_resetpassword_fragment;
    }

    @Override
    protected void initViews() {
        confirmButton = (TextView) findView(R.id.tv_confirm);
        getCodeButton = (TextView) findView(R.id.tv_getcode);
        mobileInput = (EditText) findView(R.id.et_mobile);
        codeInput = (EditText) findView(R.id.et_pwd_code);
        newPwdInput = (EditText) findView(R.id.et_pwd_new);
        mobileClearButton = (ImageView) findView(R.id.iv_mobile_clear);
        pwdToggleButton = (ImageView) findView(R.id.iv_pwd_clear);

        addMobileWatcher();
    }

    @Override
    protected void initStyles() {
        ThemeColors.applyBackgroundDrawableWithState(confirmButton, 12, false, 6);
        ThemeColors
                .applyBackgroundDrawableWithRadius(getCodeButton, 13, true, 6, 1);

        ThemeColors.applyTextColorById(mobileInput, 13);

        ThemeColors.applyTextColorById(codeInput, 13);

        ThemeColors.applyTextColorById(newPwdInput, 13);
        ThemeColors.applyTextColorById(confirmButton, 13);

        ThemeColors.applyBackgroundColorById(
                findView(R.id.v_divider1), 7);
        ThemeColors.applyBackgroundColorById(
                findView(R.id.v_divider2), 7);
    }

    @Override
    protected void bindClickListeners() {
        mobileClearButton.setOnClickListener(this);
        pwdToggleButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        mobileInput.setOnFocusChangeListener(new MobileFocusListener(ResetPasswordFragment.this));
        codeInput
                .setOnFocusChangeListener(new CodeFocusListener(ResetPasswordFragment.this));
        newPwdInput.setOnFocusChangeListener(new NewPwdFocusListener(ResetPasswordFragment.this));
    }

    @Override
    protected void initData() {
        // Prefills the number from the current session when there is one.
        if (AppContext.getInstance().session != null)
            mobileInput.setText(AppContext.getInstance().session.getMobile());
    }

    private void addMobileWatcher() {
        mobileInput.addTextChangedListener(new MobileTextWatcher(ResetPasswordFragment.this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_mobile_clear) {
            mobileInput.setText("");
        } else if (id == R.id.iv_pwd_clear) {
            // Switches between hidden and visible password text
            if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) == newPwdInput.getInputType()) {
                newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdToggleButton.setImageResource(R.drawable.denglu_mima_yincang);
            } else {
                newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdToggleButton.setImageResource(R.drawable.denglu_mima_xianshi);
            }

            // Places the cursor after the last character so typing continues at the end after the
            // toggle.
            newPwdInput.setSelection(newPwdInput.getText().length());
        } else if (id == R.id.tv_getcode) {
            // Reads the number again on each click, so edits made after an earlier request are
            // picked up.
            mobileNumber = mobileInput.getText().toString().trim();

            if (TextUtils.isEmpty(mobileNumber)) {
                ToastUtil.showToast(R.string.mobile_not_empty);
            } else {
                loginActivity.showLoading();
                AccountApi.sendVerifyCode("2", mobileNumber, smsCallback);
            }
        } else if (id == R.id.tv_confirm) {
            mobileNumber = mobileInput.getText().toString().trim();
            if (TextUtils.isEmpty(mobileNumber)) {
                ToastUtil.showToast(R.string.mobile_not_empty);
            } else {
                String code = codeInput.getText().toString().trim();

                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(R.string.code_not_empty);
                } else {
                    // The password is trimmed before its length is checked, so it needs 6 to 20
                    // characters without outer spaces; "  abc12  " becomes "abc12", 5 characters,
                    // and is rejected as too short.
                    String password = newPwdInput.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.showToast(R.string.pwd_not_empty);
                    } else if (password.length() < 6) {
                        ToastUtil.showToast(R.string.pwd_too_short);
                    } else if (password.length() > 20) {
                        ToastUtil.showToast(R.string.pwd_too_long);
                    } else {
                        // The request carries the HashUtils.encrypt output rather than the typed
                        // text.
                        String pwd = HashUtils.encrypt(password);
                        loginActivity.showLoading();
                        AccountApi.resetPassword(mobileNumber, code, pwd,
                                smsCallback);
                    }
                }
            }
        }
    }

    final void backToLogin() {

        // Removes pending countdown ticks so the runnable stops updating the code button once this
        // form is left.
        handler.removeCallbacksAndMessages(null);

        // Back to the login fragment the way the close button goes back.
        loginActivity.backToLogin();
    }
}
