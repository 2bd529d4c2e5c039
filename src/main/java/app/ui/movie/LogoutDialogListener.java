package app.ui.movie;

import app.common.Navigator;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

/**
 * Confirm handler for the login-expired dialog; only confirm does anything.
 */
class LogoutDialogListener implements DialogUtil.DialogListener {
    final PayResultCallback2 callback;

    LogoutDialogListener(PayResultCallback2 payResultCallback) {
        callback = payResultCallback;
    }

    public void onConfirm(int paramInt) {
        // Login opens and both logout broadcasts go out before the session itself is cleared.
        Navigator.openLogin(callback.fragment.getActivity(), false, "2");
        AppContext.getInstance().getBroadcaster().send("USER_LOG_OUT", 0, null);
        AppContext.getInstance().getBroadcaster().send("ZHIFU_LOG_OUT", 0, null);
        AppContext.getInstance().logout();
    }

    public void onExtra(int paramInt) {
    }

    public void onCancel(int paramInt) {
    }
}
