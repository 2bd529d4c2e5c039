/*
 * Handles the pay-confirm dialog's positive button: once a channel is chosen in the fragment's
 * PayTypeLayout, it shows loading and sends the pay-order request with the order total, and the
 * fragment's payCallback receives the reply.
 */
package app.ui.movie;

import android.util.Log;

import app.network.AccountApi;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;

class PayConfirmDialogListener implements DialogUtil.DialogListener {

    final PayOnlineFragment fragment;

    PayConfirmDialogListener(PayOnlineFragment payOnlineFragment) {
        fragment = payOnlineFragment;
    }

    public void onPositive(int which) {
        String payType = fragment.payTypeView.getPayType();
        // A null pay type means no channel is chosen; the method then returns without showing
        // loading or sending anything.
        if (payType == null)
            return;
        // OnlinePayResultCallback hides this loading indicator when the response arrives.
        fragment.showLoading();
        Log.e("payType===", "" + payType);
        AccountApi.payOrder(BaseFragment.orderId, "", "", "",
                payType, fragment.activity.order.total_money, fragment.payCallback);
    }

    public void onNeutral(int which) {
    }

    public void onNegative(int which) {
    }

}
