/*
 * Coupon step of the order payment screen: the user enters coupon numbers, ticks or unticks the
 * row added for each, sees the amount still to pay and confirms payment. Adding sends the listed
 * numbers plus the input to applyCoupons, and a checkbox tap resends the ticked set through
 * CouponCheckClickListener. Both replies reach one AddCouponCallback, which uses addingCoupon to
 * tell them apart, stores the returned discount fields here and calls updatePayInfo, so the flag
 * and pending values must be set before each request. Confirming opens a dialog whose
 * ConfirmPayListener calls payOrder, and PayOrderCallback launches the chosen payment.
 */
package app.ui.movie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

import app.common.CommonUtils;
import app.network.AccountApi;
import app.network.ApiRequest;
import analytics.Analytics;
import util.Logger;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PayCouponFragment extends BaseFragment implements View.OnClickListener {
    EditText inputView;
    private TextView hintView;
    private TextView addHeadView;
    private TextView addButton;
    /**
     * Holds one row per added coupon, in the order added; each row's index here is also the
     * Integer tag on its checkbox.
     */
    LinearLayout infoLayout;
    private View infoLayoutDivider;
    /**
     * Hosts the PayTypeLayout built in initViews, so hiding this frame hides the payment choice.
     */
    FrameLayout leftToPayType;
    private TextView handleFeeView;
    TextView leftToPayPrice;
    TextView confirmView;
    PayTypeLayout payTypeView;
    OrderPaymentActivity activity;
    View payDivider;
    View priceDivider;
    /**
     * Coupon numbers sent with each apply or pay request: those of the ticked rows. addCoupon adds
     * the row after the existing rows and then appends the number; an unticked row keeps its row.
     */
    List<String> couponNumbers = new ArrayList<String>();
    String showCanUse = "0";
    /**
     * State of the row at couponTagId after the last tap; CouponCheckClickListener sets it and
     * AddCouponCallback reads it.
     */
    public boolean couponChecked = false;
    /**
     * The discount fields hold strings returned by applyCoupons, and syncOrder refills any empty
     * one from activity.order. couponNumber keeps the last input until its add reply arrives.
     */
    String discountMoney, discountDetail, cardBalance, couponNumber, discountTicket,discountGoods, orderStatus, onlyCardPay;
    public String totalFee;
    WxPayOrder wxPayOrder;
    AlipayOrder alipayOrder;
    private ForegroundColorSpan highlightSpan;
    /**
     * True while an add request is pending; the shared AddCouponCallback reads it to tell an add
     * reply from a toggle reply.
     */
    private boolean addingCoupon;
    /**
     * Index in infoLayout of the last tapped row.
     */
    int couponTagId;
    /**
     * The system uses this one when it recreates the fragment; onAttach then supplies the activity.
     */
    public PayCouponFragment() {
    }

    /**
     * Keeps the given activity; onAttach sets the field again from the context it receives.
     */
    public PayCouponFragment(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an OrderPaymentActivity; any other host throws
        // ClassCastException here.
        activity = (OrderPaymentActivity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_coupon;
    }

    @Override
    protected void initViews(LayoutInflater inflater, ViewGroup parent, View rootView) {
        hintView = (TextView) rootView.findViewById(R.id.order_payment_coupon_hint);
        addHeadView = (TextView) rootView.findViewById(R.id.order_payment_coupon_add_head);
        inputView = (EditText) rootView.findViewById(R.id.order_payment_coupon_input);
        addButton = (TextView) rootView.findViewById(R.id.order_payment_coupon_add_btn);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.order_payment_coupon_info_layout);
        infoLayoutDivider = rootView.findViewById(R.id.order_payment_coupon_info_layout_divider);

        leftToPayPrice = (TextView) rootView.findViewById(R.id.order_payment_coupon_left_to_pay_price);
        handleFeeView = (TextView) rootView.findViewById(R.id.order_payment_coupon_handle_fee);
        leftToPayType = (FrameLayout) rootView.findViewById(R.id.order_payment_coupon_left_to_pay_type);
        confirmView = (TextView) rootView.findViewById(R.id.order_payment_coupon_confirm);
        payDivider = rootView.findViewById(R.id.order_payment_coupon_divider);
        priceDivider = rootView.findViewById(R.id.order_payment_coupon_divider2);
        payTypeView = new PayTypeLayout(getActivity(), OrderPaymentActivity.wxAppId);
        leftToPayType.addView(payTypeView);

        confirmView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // The price line and its divider start hidden; updatePayInfo shows them once a coupon is
        // listed.
        leftToPayPrice.setVisibility(View.GONE);
        priceDivider.setVisibility(View.GONE);
    }

    @Override
    protected void setupNavBar(NavBarLayout nav) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Payment views stay hidden until the first coupon is accepted. The hint is also hidden
        // when ConfigLoader.nonsupportCard is set.
        hidePayViews();
        if (ConfigLoader.nonsupportCard) {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initStyles() {
        hintView.setTextColor(ThemeColors.getColor(14));
        addHeadView.setTextColor(ThemeColors.getDefaultTextColor());
        inputView.setTextColor(ThemeColors.getDefaultTextColor());
        leftToPayPrice.setTextColor(ThemeColors.getDefaultTextColor());
        ThemeColors.applyCommonBackground(inputView);
        ThemeColors.applyPrimaryText(addButton);
        ThemeColors.applyPrimaryText(confirmView);
        ThemeColors.applyMainDividerColor(payDivider);
        highlightSpan = new ForegroundColorSpan(ThemeColors.getColor(11));
        handleFeeView.setTextColor(ThemeColors.getColor(14));
    }

    @Override
    protected void onRefresh() {
    }

    /**
     * Recomputes the payment area from discountMoney after an apply reply. With no listed numbers,
     * the pay views are hidden. Otherwise all of them are shown, and when the amount trims to "0",
     * the payment choice, price line and pay divider are hidden again while the confirm button
     * stays. The amounts are then pushed to the activity and the order through setFeeHint and
     * syncOrder.
     */
    final void updatePayInfo() {
        String moneyToPay = CommonUtils.trimTrailingZeros(discountMoney);
        Logger.e("updatePayInfo","mCouponNumbers.size():"+couponNumbers.size());
        if(couponNumbers.size()==0){
            hidePayViews();
        }else{
            confirmView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            infoLayoutDivider.setVisibility(View.VISIBLE);
            leftToPayType.setVisibility(View.VISIBLE);
            payDivider.setVisibility(View.VISIBLE);
            priceDivider.setVisibility(View.VISIBLE);
            leftToPayPrice.setVisibility(View.VISIBLE);
            if (moneyToPay.equals("0")) {
                leftToPayType.setVisibility(View.GONE);
                leftToPayPrice.setVisibility(View.GONE);
                payDivider.setVisibility(View.GONE);
                handleFeeView.setVisibility(View.GONE);
            }

            leftToPayPrice.setText("还需支付 ："+ moneyToPay + "元");
            confirmView.setText("确认支付¥" + moneyToPay + "元");
            // highlight the amount and its unit after the 6-character prefix
            SpannableStringBuilder style = new SpannableStringBuilder(leftToPayPrice.getText().toString());
            // For example, moneyToPay "35.5" spans characters 6 to 11, which cover "35.5元".
            style.setSpan(highlightSpan, 6, 6 + moneyToPay.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftToPayPrice.setText(style);
            activity.setFeeHint(totalFee);

            syncOrder();
            // The fee line is hidden in every case here, though its text is still updated.
            handleFeeView.setVisibility(View.GONE);
            handleFeeView.setText("* 含手续费" + CommonUtils.trimTrailingZeros(totalFee) + "元");
        }
    }

    /**
     * Exact string match against the listed numbers, so input that differs only by spaces or case
     * is not treated as a duplicate.
     */
    private boolean containsCoupon(String number) {
        boolean contains = false;
        int count = couponNumbers.size();
        for (int i = 0; i < count; i++) {
            if (number.equals(couponNumbers.get(i))) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Removes the number of the row at couponTagId, read from its tag, from the list. Only the
     * list changes; the row stays in infoLayout.
     */
    final void removeTappedCoupon() {
        // couponTagId must index an existing row; getChildAt returns null for an index out of
        // range.
        String deleteCoupon=(String) infoLayout.getChildAt(couponTagId).getTag();
        int count =couponNumbers.size();
        // List.remove(Object) drops only the first equal entry and leaves the list unchanged if
        // the number is absent; count holds the size before removal and is only logged.
        couponNumbers.remove(deleteCoupon);
        Logger.e("removeOneCoupon","deleteCoupon = "+deleteCoupon+" size = "+count+" mCouponTagId = "+couponTagId);

    }

    /**
     * couponNumber must already hold the accepted number. The row goes after all existing rows,
     * unticked ones included, so each row's checkbox tag stays its index in infoLayout.
     */
    final void addCoupon() {
        addCouponView(infoLayout.getChildCount(), couponNumber);
        couponNumbers.add(couponNumber);
    }

    /**
     * Hides the payment type, confirm button, both dividers and the price line, and clears the fee
     * text; infoLayout and its rows stay as they are.
     */
    private void hidePayViews() {
        leftToPayType.setVisibility(View.GONE);
        confirmView.setVisibility(View.GONE);
        payDivider.setVisibility(View.GONE);
        priceDivider.setVisibility(View.GONE);
        leftToPayPrice.setVisibility(View.GONE);
        handleFeeView.setText("");
    }

    /**
     * The row tag holds the coupon number, which CouponCheckClickListener collects. The checkbox
     * tag holds the index as an Integer, which is read back as couponTagId. The number view's tag
     * holds the checked state. A new row starts checked.
     */
    void addCouponView(int index, String number) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent and then inserted by addView below; callers pass the current
        // child count, so the row goes last.
        View view = inflater.inflate(R.layout.layout_coupon_info, null, false);
        TextView couponInfoNumber = (TextView) view.findViewById(R.id.coupon_info_number);
        TextView couponName = (TextView) view.findViewById(R.id.tv_coupon_name);
        LinearLayout llCouponParent = (LinearLayout) view.findViewById(R.id.ll_coupon_parent);
        CheckBox boxView = (CheckBox) view.findViewById(R.id.couple_use);

        couponInfoNumber.setTextColor(ThemeColors.getColor(12));
        couponName.setTextColor(ThemeColors.getColor(12));
        ThemeColors.applyOrangeColor(view.findViewById(R.id.iv_divider));
        llCouponParent.setBackgroundResource(R.drawable.zhifu_icon_quanxuanzhong);

        couponInfoNumber.setText(number);
        view.setTag(number);
        couponInfoNumber.setTag(true);

        boxView.setTag(index);
        boxView.setOnClickListener(infoClickListener);
        boxView.setBackgroundResource(R.drawable.selector_order_payment_coupon_pay);
        // New rows start ticked, matching the caller appending the number to couponNumbers.
        boxView.setChecked(true);
        boxView.setSelected(true);
        infoLayout.addView(view, index);

    }

    /**
     * Restyles the row at index to match its checkbox's current state. A ticked row gets the
     * highlighted colours and background, tag true and an add-success toast. An unticked row gets
     * the gray look, tag false and a remove-success toast.
     */
    void refreshCouponView(int index) {
        View view = infoLayout.getChildAt(index);
        TextView couponInfoNumber = (TextView) view.findViewById(R.id.coupon_info_number);
        TextView couponName = (TextView) view.findViewById(R.id.tv_coupon_name);
        LinearLayout llCouponParent = (LinearLayout) view.findViewById(R.id.ll_coupon_parent);
        CheckBox boxView = (CheckBox) view.findViewById(R.id.couple_use);
        if (boxView.isChecked()) {
            couponInfoNumber.setTextColor(ThemeColors.getColor(12));
            couponName.setTextColor(ThemeColors.getColor(12));
            ThemeColors.applyOrangeColor(view.findViewById(R.id.iv_divider));
            llCouponParent.setBackgroundResource(R.drawable.zhifu_icon_quanxuanzhong);
            boxView.setChecked(true);
            boxView.setSelected(true);
            couponInfoNumber.setTag(true);
            showToast(getString(R.string.order_payment_add_coupon_success));
        } else {
            couponInfoNumber.setTextColor(ThemeColors.getColor(14));
            couponName.setTextColor(ThemeColors.getColor(14));
            ThemeColors.applyGrayTextColor(view.findViewById(R.id.iv_divider));
            llCouponParent.setBackgroundResource(R.drawable.zhifu_icon_quanweixuanzhong);
            boxView.setChecked(false);
            boxView.setSelected(false);
            couponInfoNumber.setTag(false);
            showToast(getString(R.string.order_payment_remove_coupon_success));
        }
    }

    /**
     * Fills each empty discount field from activity.order (market_total_price, total_fee,
     * market_goods_price, market_ticket_price), then writes the four values into order and hands
     * it to activity.updateCouponPrice. After CouponCheckClickListener blanks the fields, this
     * brings back the activity order's prices.
     */
    public void syncOrder() {
        if (CommonUtils.isEmpty(discountMoney)) {
            discountMoney = activity.order.market_total_price;
            Logger.e("PayCouponFragment"," ======paymentActivity   mOrder = "+activity.order.market_total_price);
        }
        if (CommonUtils.isEmpty(totalFee)) {
            totalFee = activity.order.total_fee;
        }
        if (CommonUtils.isEmpty(discountGoods)) {
            discountGoods = activity.order.market_goods_price;
        }
        if (CommonUtils.isEmpty(discountTicket)) {
            discountTicket = activity.order.market_ticket_price;
        }
        if (null != couponNumbers && couponNumbers.size() == 0) {
        }
        order.total_fee = totalFee;
        order.market_total_price = discountMoney;
        order.market_goods_price = discountGoods;
        order.market_ticket_price = discountTicket;
        Logger.e("PayCouponFragment"," resetMovieAndMaiPing   mOrder = "+order.market_total_price);

        activity.updateCouponPrice(order);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_payment_coupon_add_btn: {
                // A duplicate number is rejected locally. Otherwise the input is kept in
                // couponNumber until the response, and addingCoupon=true marks the reply as an add.
                if (CommonUtils.isNotEmpty(inputView.getText().toString())) {
                    String input = inputView.getText().toString();
                    if (containsCoupon(input)) {
                        showToast("输入的券号已经存在，请输入其他券号");
                    } else {
                        couponNumber = input;
                        showLoading();
                        setAddingCoupon(true);
                        // buildCouponParam puts the input after the listed numbers, so that, for
                        // example, list A, B and input C give "A,B,C" and the request carries
                        // every listed number plus the new one.
                        AccountApi.applyCoupons(orderId, "","",buildCouponParam(input), addCouponCallback);
                    }
                } else {
                    showToast("请输入券号");
                }

                break;
            }
            // Confirm shows the pay dialog and logs the analytics event; payment itself starts
            // only from the dialog's positive button.
            case R.id.order_payment_coupon_confirm: {
                if (payTypeView.getPayType().equals("weixinApp")&&activity.canPay()) {
                    ToastUtil.show(activity, R.string.weixin_not_install);
                    return;
                } else {
                    showPayConfirmDialog();
                    Analytics.onEvent(activity, Analytics.EVENT_PAY_CONFIRM);
                }
                break;
            }
        }
    }

    public boolean isAddingCoupon() {
        return addingCoupon;
    }

    public void setAddingCoupon(boolean addingCoupon) {
        this.addingCoupon = addingCoupon;
    }

    private String joinCouponsExcept(int index) {
        String coupons = new String();
        if (couponNumbers.size() > 0) {
            for (int i = 0; i < couponNumbers.size(); i++) {
                if (index == i) {
                } else {
                    coupons += couponNumbers.get(i) + ",";
                }
            }
            coupons = coupons.substring(0, coupons.length() - 1);
        }
        return coupons;
    }

    /**
     * Joins the listed numbers with commas. With an empty argument, the trailing comma is cut, so
     * A, B give "A,B". With a number, it is appended after the comma-terminated list, so A and C
     * give "A,C", or just "C" for an empty list.
     */
    final String buildCouponParam(String couponNumber) {
        String coupons = new String();
        if (CommonUtils.isEmpty(couponNumber)) {
            for (int i = 0; i < couponNumbers.size(); i++) {
                coupons += couponNumbers.get(i) + ",";
            }
        } else {
            if (couponNumbers.size() > 0) {
                for (int i = 0; i < couponNumbers.size(); i++) {
                    coupons += couponNumbers.get(i) + ",";
                }
                coupons = coupons + couponNumber;
            } else {
                coupons = coupons + couponNumber;
            }
        }
        return CommonUtils.isEmpty(couponNumber) ? coupons.substring(0, coupons.length() - 1) : coupons;
    }

    /**
     * The three helpers are created with the fragment and share its fields; one addCouponCallback
     * serves both add and toggle replies.
     */
    private View.OnClickListener infoClickListener = new CouponCheckClickListener(this);
    ApiRequest.ResponseCallback addCouponCallback = new AddCouponCallback(this);
    ApiRequest.ResponseCallback payOrderCallback = new PayOrderCallback(this);

    /**
     * The payment result is handed to payHelper first. payFragment, set when a payment is
     * launched, is then cleared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payHelper.handleResult(requestCode, resultCode, data);
        payFragment = null;
    }

    /**
     * Only one dialog is kept in activity.dialog, so a dialog already showing is dismissed
     * before a new one replaces it. Nothing is shown once the activity is finishing.
     */
    private void showPayConfirmDialog() {
        if (activity != null && !activity.isFinishing()) {
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            // The dialog shows activity.confirmMessage; its positive button runs
            // ConfirmPayListener.
            activity.dialog = DialogUtil.showConfirmDialog(activity, 0, getString(R.string.warm_tip), activity.confirmMessage,
                    getString(R.string.order_payment_confirm), getString(R.string.order_payment_i_want), 0,
                    new ConfirmPayListener(this));
        }
    }
}
