/*
 * Handles the OK button of the login-expired dialog raised by OnlinePayResultCallback: it opens
 * the login screen, posts USER_LOG_OUT and ZHIFU_LOG_OUT on the app event bus, then logs the
 * session out; the other buttons do nothing.
 */
package app.ui.movie;

import app.common.Navigator;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

class LogoutDialogListener implements DialogUtil.DialogListener {
    final OnlinePayResultCallback callback;

    LogoutDialogListener(OnlinePayResultCallback payResultCallback) {
        callback = payResultCallback;
    }

    public void onPositive(int which) {
        Navigator.openLogin(callback.fragment.getActivity(), false, "2");
        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
        AppContext.getInstance().getEventBus().post("ZHIFU_LOG_OUT", 0, null);
        AppContext.getInstance().logout();
    }

    public void onNeutral(int which) {
    }

    public void onNegative(int which) {
    }
}
