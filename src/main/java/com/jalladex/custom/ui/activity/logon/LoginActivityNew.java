/*
 * Login screen that hosts the login, register and reset-password fragments in one container
 * (ll_child). Only one fragment shows at a time, and pageState records which one is shown.
 * pageState decides the close button's icon and what a click on it does: on the login page it may
 * open another screen and then finish this one, and on the other two pages it returns to login. On
 * API 19 and above the status bar is made translucent and the close button is pushed down by the
 * status bar height. A REGISTER_FINISHED broadcast logs the user in with the session returned by
 * registration, through the login fragment's callback.
 */
package com.jalladex.custom.ui.activity.logon;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.movie.LoginFragment;
import app.ui.movie.RegisterFragment;
import app.ui.movie.ResetPasswordFragment;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.StatusBarHelper;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.SeatActivity;

import app.common.KeyboardUtil;
import app.common.Navigator;
import util.Logger;
import util.ToastUtil;

public class LoginActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so each onCreate overwrites it from the "TYPE" extra and every instance shares the
     * last value. It can be null when the extra is missing.
     */
    public static String sourceType;
    public LoginFragment loginFragment;
    public ResetPasswordFragment resetFragment;
    public RegisterFragment registerFragment;
    StatusBarHelper tintHelper;

    private RelativeLayout childContainer;
    private LinearLayout loginBody;
    private ImageView closeButton;
    private ImageView logoView;

    //1 注册 2 密码重置 0 登录
    public int pageState = 0;

    RelativeLayout bodyLayout;

    private float minSwipeDistance = 120;

    private int defaultMinHeight = 400;
    /**
     * Cached result of getDisplayHeight, where 0 means not yet read.
     */
    int displayHeight = 0;

    @Override
    protected boolean hasTitleBar() {

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the status bar is translucent and ll_body does not fit system windows, so
        // the layout extends under the status bar. adjustTopMargin makes up for this on the close
        // button.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            findViewById(R.id.ll_body).setFitsSystemWindows(false);
        }

        sourceType = getIntent().getStringExtra("TYPE");
        Log.e("frompage====", sourceType + "");
        tintHelper = new StatusBarHelper(this);
        tintHelper.setTintEnabled(true);
        tintHelper.setTintColor(getResources().getColor(R.color.color_touming));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initViews() {

        // Each fragment is created once here and reused for every later switch, so its fields
        // survive moving between pages.
        loginFragment = new LoginFragment(this);
        registerFragment = new RegisterFragment(this);
        resetFragment = new ResetPasswordFragment(this);

        childContainer = (RelativeLayout) findViewById(R.id.ll_child);
        loginBody = (LinearLayout) findViewById(R.id.ll_body_login);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        bodyLayout = (RelativeLayout) findViewById(R.id.rl_body);

        closeButton.setOnClickListener(this);
        bodyLayout.setOnClickListener(this);

        // The initial login fragment also goes on the back stack. A later register or reset page
        // adds one more entry, which backToLogin pops to show login again.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_child, loginFragment).addToBackStack(null).commit(); // 提交更改

        adjustTopMargin();

        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

    }

    /**
     * 获取显示高度.
     * @return 显示区域高度
     */
    final int getDisplayHeight()
    {
        // Returns the cached value after the first call, so the height is read only once per
        // activity instance.
        if(displayHeight > 0)
        {
            return displayHeight;
        }
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        displayHeight = manager.getDefaultDisplay().getHeight();
        return displayHeight;
    }

    private void adjustTopMargin()
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            final int statusBarHeight;
            int defaultTopMargin;
            // Looks up the platform status_bar_height dimension. If it is not found the height is
            // 0 and the margin stays unchanged. Example: a top margin of 20 px plus a 48 px status
            // bar gives 68 px.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = 0;
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.iv_close)
                    .getLayoutParams();
            defaultTopMargin = layoutParams.topMargin;

            Logger.error("defaultTopMargin", defaultTopMargin + " result = " + statusBarHeight);
            // setMargins also sets the left, right and bottom margins to 0, replacing any values
            // from the layout file.
            layoutParams.setMargins(0, defaultTopMargin + statusBarHeight, 0, 0);
            Logger.error("TopMargin", layoutParams.topMargin + "");
            findViewById(R.id.iv_close).setLayoutParams(layoutParams);

        }
    }

    @Override
    protected void applyTheme()
    {
        super.applyTheme();
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void initToolbar()
    {
        titleBar.setup();
    }

    @Override
    protected void registerReceiverActions(IntentFilter filter)
    {
        super.registerReceiverActions(filter);
        filter.addAction("REGISTER_FINISHED");
        filter.addAction("T3D_LOGIN_WEIXIN");
    }

    @Override
    public void onReceive(String action, int code, Bundle info)
    {
        // Registration success carries MOBILE and SESSION_ID. A null bundle only shows an error
        // toast, and otherwise the login result goes to the same callback the login fragment uses.
        if(action.equals("REGISTER_FINISHED"))
        {
            // 注册成功，用返回的 session id 登录。
            if(info == null) {
                ToastUtil.show(LoginActivityNew.this, "未知错误!");
            } else {
                showLoading();
                AppContext.getInstance().login(info.getString("MOBILE"), info.getString("SESSION_ID"), loginFragment.loginCallback);
            }
        } else if (action.equals("T3D_LOGIN_WEIXIN")) {// 微信登录

        } else {
            super.onReceive(action, code, info);
        }
    }

    /**
     * 显示注册页面.
     */
    public void showRegister() {
        pageState = 1;
        android.support.v4.app.FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        // The register page and the reset page use mirrored enter and exit animations, so they
        // slide in from opposite sides.
        ft.setCustomAnimations(R.anim.right_in, R.anim.right_out, R.anim.left_in, R.anim.left_out);
        ft.replace(R.id.ll_child, registerFragment).addToBackStack(null).commit(); // 提交更改
        closeButton.setImageResource(R.drawable.icon_navbar_back);
    }

    /**
     * 显示重设密码页面.
     */
    public void showResetPassword()
    {
        pageState = 2;
        android.support.v4.app.FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.left_in, R.anim.left_out, R.anim.right_in, R.anim.right_out);
        ft.replace(R.id.ll_child, resetFragment).addToBackStack(null).commit();
        closeButton.setImageResource(R.drawable.icon_navbar_back);
    }

    /**
     * 返回登录页面.
     */
    public void backToLogin()
    {
        Logger.error("onHttpResult", " activity =  back2Login = ");
        // popBackStack is asynchronous, so the login fragment reappears after this method returns.
        // The icon and pageState are reset here at once.
        getSupportFragmentManager().popBackStack();
        closeButton.setImageResource(R.drawable.yingyuan_icon_guanbi_big);
        pageState = 0;
        Logger.error("onHttpResult", " activity ================= ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // On the login page, source types "2" and "9" reopen seat selection with the
                // static cinema, schedule and movie held by SeatActivity. Types "6", "7" and "8"
                // open the home page with HOME_INDEX 3. Any other value, including null, only
                // closes. In each case onBackPressed then finishes this screen.
                if (pageState == 0) {
                    if (sourceType != null && sourceType.equals("2")) {
                        Navigator.openSeat(LoginActivityNew.this, SeatActivity.cinema, SeatActivity.schedule, SeatActivity.movie);
                    }
                    else if (sourceType != null && sourceType.equals("9"))
                    {
                        Navigator.openSeat(LoginActivityNew.this, SeatActivity.cinema, SeatActivity.schedule, SeatActivity.movie);
                    }
                    else if (sourceType != null && (sourceType.equals("6") || sourceType.equals("7")
                            || sourceType.equals("8"))) {

                        Intent intent = new Intent(LoginActivityNew.this, HomePageActivity.class);
                        intent.putExtra("HOME_INDEX", 3);
                        startActivity(intent);
                    }
                    onBackPressed();
                } else if (pageState == 1) {
                    // The keyboard is hidden before the fragment is popped. The icon and state
                    // lines after backToLogin repeat what that method has already set.
                    KeyboardUtil.hide(getCurrentFocus());
                    backToLogin();
                    closeButton.setImageResource(R.drawable.yingyuan_icon_guanbi_big);
                    pageState = 0;
                } else if (pageState == 2) {
                    KeyboardUtil.hide(getCurrentFocus());
                    backToLogin();
                    closeButton.setImageResource(R.drawable.yingyuan_icon_guanbi_big);
                    pageState = 0;
                }
                break;

            case R.id.rl_body:
                // A tap on the background hides the soft keyboard.
                KeyboardUtil.hide(bodyLayout);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity instead of popping fragments and uses a slide-down
        // exit animation. Returning from register or reset to login therefore happens only through
        // the close button.
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
