/*
 * Handles register-screen replies. A successful registration saves the mobile, posts
 * REGISTER_FINISHED with the session id and number, and returns to login, while a successfully
 * sent SMS code starts the 60-second countdown. Failures show the server's message.
 */
package app.ui.movie;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;

import util.ToastUtil;
import app.network.ApiRequest;
import app.network.HttpResult;
import app.network.SessionParser;
import util.Logger;

class RegisterCallback implements ApiRequest.ResponseCallback {
    final RegisterFragment registerFragment;

    RegisterCallback(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }

    @Override
    public void onResult(String url, HttpResult result) {
        // Hidden first for every reply, since both requests show loading before they start.
        registerFragment.activity.hideLoading();
        if (result.isSuccess()) {
            Logger.e("registerfragment"," data = "+result.data);
            if (url.equals("http://api.example/user/reg")) {// 注册返回。
                String sessionId = SessionParser.parseSessionId(result.data);
                // 注册成功，通知注册完成并切换回登录页面。
                Bundle data = new Bundle();
                data.putString("SESSION_ID", sessionId);
                data.putString("MOBILE", registerFragment.mobile);
                // Saved so that the login screen's onStart can prefill this number.
                AppContext.getInstance().preferences.setMobile(registerFragment.mobile);// 保存手机号。
                AppContext.getInstance().getEventBus().post("REGISTER_FINISHED", 0, data);
                registerFragment.switchToLogin();
            } else if (url.equals("http://api.example/user/send-message")) {// 获取验证码返回
                registerFragment.countdown = 60;
                registerFragment.getCodeButton.setEnabled(false);
                // Uses post rather than postDelayed, so CountdownTask shows 60 at once and then
                // reposts itself each second.
                registerFragment.handler.post(registerFragment.countdownTask);
                ToastUtil.showRes(R.string.code_send);
            }
        } else if (result != null && !TextUtils.isEmpty(result.message)) {// 错误提示由此处统一处理。
            ToastUtil.show(result.message);
        }
    }
}
