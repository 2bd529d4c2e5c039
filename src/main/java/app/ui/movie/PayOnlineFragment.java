/*
 * Online payment page of the order-payment screen, where the user picks a pay channel and
 * confirms. Confirm opens a dialog whose PayConfirmDialogListener sends the request, and
 * OnlinePayResultCallback, held in payCallback, handles the reply and starts the chosen channel
 * through payHelper or the activity. The host OrderPaymentActivity supplies the order total, the
 * confirm text, the pager and the single dialog slot that showConfirmDialog and showPayError both
 * replace. Package-visible fields such as payTypeView, orderStatus and the parsed orders are
 * shared with these helper classes.
 */
package app.ui.movie;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.ConfigLoader;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.WxPayOrder;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.widget.PayTypeLayout;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;
import app.network.ApiRequest;
import app.common.CommonUtils;
import analytics.Analytics;
import util.ToastUtil;

public class PayOnlineFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "PayOnlineFragment";

    private RelativeLayout rootLayout;

    private TextView hintView;

    /**
     * PayConfirmDialogListener and OnlinePayResultCallback read the selected channel from here; it
     * exists only after initViews has run.
     */
    PayTypeLayout payTypeView;

    private FrameLayout payTypeContainer;

    private TextView confirmButton;

    /**
     * Host screen, set by the second constructor and again in onAttach, which casts the context,
     * so attaching to any other activity type throws.
     */
    OrderPaymentActivity activity;

    private ForegroundColorSpan highlightSpan;

    /**
     * OnlinePayResultCallback fills this from each successful reply, and sets alipayOrder and
     * wxPayOrder below when those channels are used.
     */
    String orderStatus;

    AlipayOrder alipayOrder;

    WxPayOrder wxPayOrder;

    /**
     * A single callback instance serves every pay request this fragment sends.
     */
    ApiRequest.ResponseCallback payCallback = new OnlinePayResultCallback(this);

    /**
     * The system uses this one when it recreates the fragment; onAttach then supplies the activity.
     */
    public PayOnlineFragment() {
    }

    public PayOnlineFragment(OrderPaymentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (OrderPaymentActivity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_online;
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup container,
                             View root) {
        hintView = (TextView) root.findViewById(R.id.order_payment_online_hint);
        payTypeContainer = (FrameLayout) root
                .findViewById(R.id.order_payment_online_paytype);
        // Built in code with the WeChat app id rather than inflated, then added to the layout's
        // container frame.
        payTypeView = new PayTypeLayout(getActivity(),
                OrderPaymentActivity.wxAppId);
        payTypeContainer.addView(payTypeView);
        confirmButton = (TextView) root
                .findViewById(R.id.order_payment_online_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void setupNavBar(NavBarLayout nav) {

    }

    @Override
    protected void initData(Bundle inState) {

        // For member-only orders the confirm button and the channel list are hidden, so online
        // payment cannot be started from this page.
        if (order.is_member_only.equals("1")) {
            showMemberOnlyHint("会员卡专场，请选择会员卡支付");
        }
    }

    @Override
    protected void initStyles() {

        ThemeColors.getDefaultTextColor();
        int grayTextColor = ThemeColors.getColor(14);
        hintView.setTextColor(grayTextColor);
        ThemeColors.applyPrimaryText(confirmButton);
        highlightSpan = new ForegroundColorSpan(ThemeColors.getColor(12));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume PayOnlineFragment onResume");
    }

    @Override
    protected void registerReceivers(IntentFilter filter) {
        super.registerReceivers(filter);
        // Adds the member-card broadcast to the base receivers; onBroadcast then switches the host
        // pager to its first page.
        filter.addAction("MEMBER_CARD_DEFAULT");
    }

    @Override
    public void onBroadcast(String action, int state, Bundle data) {
        if ("MEMBER_CARD_DEFAULT".equals(action)) {
            activity.pager.setCurrentItem(0, true);
        } else {
            super.onBroadcast(action, state, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.order_payment_online_confirm) {
            // The confirm dialog opens for every channel except WeChat; with WeChat selected it
            // opens only when activity.canPay() returns false, and otherwise the
            // weixin_not_install toast is shown instead.
            if (!this.payTypeView.getPayType().equals("weixinApp")
                    || (this.payTypeView.getPayType().equals("weixinApp") && !activity
                    .canPay())) {
                showConfirmDialog();
                Analytics.onEvent(activity, Analytics.EVENT_PAY_CONFIRM);
            } else {
                ToastUtil.showToast(activity, R.string.weixin_not_install);
            }
        }
    }

    /**
     * Runs each time the page becomes visible. The hint is hidden when cards are unsupported,
     * invites binding a card when there is no default card, or shows the plain text otherwise, and
     * the confirm button always shows the current total.
     */
    private void refreshPayState() {
        if (ConfigLoader.nonsupportCard) {
            hintView.setClickable(false);
            hintView.setVisibility(View.GONE);
        } else {
            if (defaultCard == null) {
                hintView.setText(getString(R.string.order_payment_online_bind_card_hint));
                hintView.setClickable(true);
                hintView.setOnClickListener(new BindCardClickListener(this));

            } else {
                hintView.setClickable(false);
                hintView.setText(getString(R.string.order_payment_online_hint));
            }
        }
        this.confirmButton.setText("确认支付¥" + activity.order.total_money);
        this.payTypeContainer.setVisibility(View.VISIBLE);
        CommonUtils.trimTrailingZeros(BaseFragment.order.total_money);
    }

    private void showMemberOnlyHint(String hint) {
        confirmButton.setVisibility(View.GONE);
        payTypeContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OnlinePayResultCallback sets payFragment just before a payment starts. It is cleared here
        // once payHelper has handled the result.
        payHelper.handleResult(requestCode, resultCode, data);
        payFragment = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshPayState();
        }
    }

    @Override
    protected void onRefresh() {

    }

    private void showConfirmDialog() {

        // Returns early when the host is gone or finishing, so no dialog is attached to a closing
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // activity.dialog holds one dialog at a time; an open one is dismissed before the new one
        // takes the reference, here and in showPayError.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }

        activity.dialog = DialogUtil.showConfirmDialog(activity, 0, getString(R.string.warm_tip),
                activity.confirmMessage, getString(R.string.order_payment_confirm),
                getString(R.string.order_payment_i_want), 0,
                new PayConfirmDialogListener(this));
    }

    public void showPayError(String info) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }

        String errorMessage = info;
        // An empty or null message falls back to a built-in text.
        if (CommonUtils.isEmpty(info)) {
            errorMessage = "活动资格出问题啦！";
        }
        activity.showErrorDialog(errorMessage);

    }

}
