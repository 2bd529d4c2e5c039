/*
 * Handles both server replies of the login flow on one callback. A successful login reply passes
 * the session id to AppContext.login along with the fragment's loginCallback, so the user-info
 * reply comes back to this same onResult. That reply stores the user, announces the login and
 * navigates before closing the login activity. Failed login replies manage the captcha area and
 * user messages, and a failed user-info reply just closes the activity.
 */
package app.ui.movie;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.ConfigLoader;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.activity.LauncherActivity;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;

import java.net.URLDecoder;

import app.common.CommonUtils;
import app.common.DisplayOptions;
import app.common.JsonUtils;
import app.common.Navigator;
import util.ToastUtil;
import app.network.ApiRequest;
import app.network.HttpResult;
import app.network.SessionParser;
import util.Logger;

class LoginCallback implements ApiRequest.ResponseCallback {
    final LoginFragment loginFragment;

    LoginCallback(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }

    @Override
    public void onResult(String url, HttpResult result) {
        if (result.isSuccess()) { // 请求成功。
            if (url.equals("http://api.example/user/login")) {// 登录接口返回。
                loginFragment.activity.hideLoading();
                String sessionId = SessionParser.parseSessionId(result.data);
                // Loading is already hidden here, so no spinner covers the user-info request that
                // follows.
                AppContext.getInstance().login(loginFragment.mobile, sessionId, loginFragment.loginCallback); // 请求用户信息。
            } else if (url.equals("http://api.example/user/user-info")) {// 获取用户信息返回。
                String userJson = JsonUtils.getField(result.data, "user_data");
                UserData user = JsonUtils.fromJson(userJson, UserData.class);
                // The nickname is decoded with URLDecoder before saving, so both the stored and
                // the session copy hold the decoded form, e.g. "a%20b" becomes "a b".
                user.nickname= URLDecoder.decode(user.nickname);
                AppContext.getInstance().preferences.setUserData(user);// 保存用户信息。
                AppContext.getInstance().session.userData = user;
                AppContext.getInstance().getEventBus().post("USER_LOG_IN", 0, null);//登录成功
                Log.e("LauncherActivity===", "" + LauncherActivity.launchState);
                // Users whose card count parses above zero go to a page chosen by sourceType: 2
                // and 9 open seat selection with the seat screen's stored cinema, schedule and
                // movie; 1 and 3 to 8 open the card page; null or any other value opens nothing,
                // and the activity still finishes.
                if (CommonUtils.isNotEmpty(user.card_num) && (CommonUtils.toInt(user.card_num) > 0)) {
                    // 按登录来源跳转。
                    if (LoginActivityNew.sourceType != null && LoginActivityNew.sourceType.equals("2")) {
                        Navigator.openSeat(loginFragment.activity, SeatActivity.cinema, SeatActivity.schedule, SeatActivity.movie);
                    } else if (LoginActivityNew.sourceType != null && LoginActivityNew.sourceType.equals("1")) {
                        Navigator.openCardPage(loginFragment.activity, false, null);
                    } else if (LoginActivityNew.sourceType != null && LoginActivityNew.sourceType.equals("3")) {
                        Navigator.openCardPage(loginFragment.activity,false, null);
                    } else if (LoginActivityNew.sourceType != null && LoginActivityNew.sourceType.equals("4")) {
                        Navigator.openCardPage(loginFragment.activity, false, null);
                    } else if (LoginActivityNew.sourceType != null && LoginActivityNew.sourceType.equals("5")) {
                        Navigator.openCardPage(loginFragment.activity, false, null);
                    } else if (LoginActivityNew.sourceType != null && LoginActivityNew.sourceType.equals("6")) {
                        Navigator.openCardPage(loginFragment.activity, false, null);
                    } else if (LoginActivityNew.sourceType != null && LoginActivityNew.sourceType.equals("7")) {
                        Navigator.openCardPage(loginFragment.activity, false, null);
                    } else if (LoginActivityNew.sourceType != null && LoginActivityNew.sourceType.equals("8")) {
                        Navigator.openCardPage(loginFragment.activity, false, null);
                    } else if (LoginActivityNew.sourceType != null && LoginActivityNew.sourceType.equals("9")) {
                        Navigator.openSeat(loginFragment.activity, SeatActivity.cinema, SeatActivity.schedule, SeatActivity.movie);
                    }
                } else {
                    Log.e("LauncherActivity2===", "" + "LauncherActivity===");
                    // Otherwise, when cards are supported, the bind-card page opens only while the
                    // static navigateOnce flag is true; the flag is cleared first, so later logins
                    // in the same process skip this unless other code sets it back.
                    if (!ConfigLoader.nonsupportCard
                            && LoginFragment.navigateOnce) {
                        Log.e("LauncherActivity3===", "" + "LauncherActivity===");
                        LoginFragment.navigateOnce = false;
                        Logger.e("getActivity", "getActivity" + loginFragment.getActivity() + "  == " + loginFragment.activity);
                        // Prefers the fragment's current host activity and falls back to the
                        // activity passed at construction when the fragment is detached.
                        if (loginFragment.getActivity() != null) {
                            Navigator.openBindCard(loginFragment.getActivity(), true, false);
                        } else {
                            Navigator.openBindCard(loginFragment.activity, true, false);
                        }
                    }
                }
                // Runs after every successful user-info reply, whatever navigation happened above.
                loginFragment.activity.finish();
            }
        } else { // 请求不成功
            Logger.e("mCodeLayout", "mCodeLayout");
            loginFragment.activity.hideLoading();
            if (url.equals("http://api.example/user/login")) {// 登录接口返回。
                Logger.e("codeurl", "" + result.captchaUrl);
                // A non-empty captcha URL means the server wants a captcha: the area is shown, a
                // fresh image is loaded and the old entry is cleared, and LoginFragment then
                // requires the field before the next login.
                if (!TextUtils.isEmpty(result.captchaUrl)) {// 需要输入验证码。
                    loginFragment.captchaLayout.setVisibility(View.VISIBLE);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(result.captchaUrl, loginFragment.captchaImage, DisplayOptions.build(0));// 显示图形验证码。
                    loginFragment.captchaInput.setText("");
                    if (result.code == 206) { // 结果码为206时提示用户结果消息。
                        ToastUtil.show(result.message);
                    }
                } else { // 不需要输入验证码。
                    loginFragment.captchaLayout.setVisibility(View.GONE);
                }
                // captchaRequested is set when the user taps the captcha image; it suppresses this
                // message once and is reset below, so only the first failed login reply after a
                // refresh stays silent here.
                if (!loginFragment.captchaRequested && result != null && !TextUtils.isEmpty(result.message)) { // 非刷新验证码触发的请求结果，在这里提示用户。
                    ToastUtil.show(result.message);
                }
                loginFragment.captchaRequested = false;
            } else if (url.equals("http://api.example/user/user-info")) {// 获取用户信息返回。
                // A failed user-info request closes the login activity without storing anything or
                // navigating.
                loginFragment.activity.finish();
            }
        }
    }
}
