/*
 * Dialog listener that, on the positive button, runs the same logout steps as
 * LoginExpiredListener, opening the login screen from the card fragment's own activity, posting
 * USER_LOG_OUT and ZHIFU_LOG_OUT and then logging out; the other buttons do nothing.
 */
package app.ui.movie;

import app.common.Navigator;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

class LogoutConfirmListener implements DialogUtil.DialogListener {
   final CardFragment owner;

   LogoutConfirmListener(CardFragment fragment) {
      super();
      owner = fragment;
   }

   @Override
   public void onNegative(int which) {
   }

   @Override
   public void onNeutral(int which) {
   }

   @Override
   public void onPositive(int which) {
      Navigator.openLogin(owner.getActivity(), false, "2");
      AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
      AppContext.getInstance().getEventBus().post("ZHIFU_LOG_OUT", 0, null);
      AppContext.getInstance().logout();
   }
}
