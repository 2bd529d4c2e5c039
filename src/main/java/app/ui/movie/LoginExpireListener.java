/*
 * Runs when the user confirms the expired-login dialog: it opens the login screen from the
 * fragment's activity (owner.owner), posts two log-out events on the app event bus and then logs
 * the app context out.
 */
package app.ui.movie;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

import app.common.Navigator;

class LoginExpireListener implements DialogUtil.DialogListener {
    final PayOrderCallback owner;

    LoginExpireListener(PayOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive(int which) {
        Navigator.openLogin(owner.owner.getActivity(), false, "2");
        AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
        AppContext.getInstance().getEventBus().post("ZHIFU_LOG_OUT", 0, null);
        AppContext.getInstance().logout();
    }

    @Override
    public void onNegative(int which) {
    }

    @Override
    public void onNeutral(int which) {
    }
}
