/*
 * Dialog listener for the login-expired alert built by MemberCardListCallback: the positive button
 * opens the login screen from the card fragment's payActivity, posts the USER_LOG_OUT and
 * ZHIFU_LOG_OUT events, then logs the app out; the other buttons do nothing.
 */
package app.ui.movie;

import app.common.Navigator;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

class LoginExpiredListener implements DialogUtil.DialogListener {
   final MemberCardListCallback owner;

   LoginExpiredListener(MemberCardListCallback callback) {
      super();
      owner = callback;
   }

   @Override
   public void onNegative(int which) {
   }

   @Override
   public void onNeutral(int which) {
   }

   @Override
   public void onPositive(int which) {
      Navigator.openLogin(owner.owner.payActivity, false, "2");
      AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
      AppContext.getInstance().getEventBus().post("ZHIFU_LOG_OUT", 0, null);
      AppContext.getInstance().logout();
   }
}
