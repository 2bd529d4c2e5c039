/*
 * Shows the card number and the MONEY extra at once, then queries the recharge order's status. The
 * reply goes to CardRechargeSuccessOrderListener, and showOrderResult reads orderResult and
 * memberCard. A timer thread and a countdown handler run alongside, tied to the enabled flag.
 * Tapping refresh queries again only when no refresh is pending, and records a deadline 10 seconds
 * ahead.
 */
package com.jalladex.custom.ui.activity.card;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.OrderResult;
import com.jalladex.custom.ui.BaseActivity;

import app.network.AccountApi;
import util.OrderStatusUtil;

/**
 * 充值结果：查询充值单（CARD 的 rechargeOrderId）的状态，显示是否到账、充值金额和卡内余额；
 * 未到账时可以刷新，两次刷新至少间隔 10 秒。
 */
public class CardRechargeSuccessActivity extends BaseActivity implements View.OnClickListener {

	Handler handler = new CardRechargeSuccessCountdownHandler(this);
	/**
	 * Set true before the timer thread starts and false in onDestroy.
	 */
	boolean enabled;
	/**
	 * Set by a refresh tap and never cleared in this class; while it stays true, taps send no
	 * request.
	 */
	boolean refreshPending;
	/**
	 * Tap time plus 10000 ms, e.g. a tap at t gives t + 10 s.
	 */
	long refreshDeadline;
	TextView refreshText;
	OrderResult orderResult;
	String rechargeBalance;
	MemberCard memberCard;
	private TextView statusText;
	private TextView numberText;
	private TextView moneyText;
	private TextView balanceText;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_card_recharge_success;
	}

	@Override
	protected void initViews() {
		statusText = (TextView) findViewById(R.id.card_order_status);
		numberText = (TextView) findViewById(R.id.card_number);
		moneyText = (TextView) findViewById(R.id.card_recharge_money);
		balanceText = (TextView) findViewById(R.id.card_banlance);
		refreshText = (TextView) findViewById(R.id.order_pay_success_refresh);
		refreshText.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// CARD must carry card_num, rechargeOrderId and balance; all three are read here or in
		// showOrderResult.
		memberCard = (MemberCard) getIntent().getSerializableExtra("CARD");
		numberText.setText(memberCard.card_num);
		moneyText.setText(getIntent().getStringExtra("MONEY") + getString(R.string.common_unit));
		enabled = true;
		new CardRechargeSuccessTimerThread(this).start();
	}

	@Override
	protected void loadData() {
		showLoading();
		AccountApi.queryOrderStatus(memberCard.rechargeOrderId, "recharge", new CardRechargeSuccessOrderListener(this));
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.order_card_recharge_success_title);
		titleBar.setHomeBackListener(new CardRechargeSuccessCloseListener(this));
	}

	void showOrderResult() {
		// Only status type 1 counts as paid; any other value shows unpaid and keeps refresh
		// visible.
		boolean paid = OrderStatusUtil.getStatusType(orderResult.order_status) == 1;
		statusText.setText(paid ? R.string.card_recharge_paid : R.string.card_recharge_unpaid);
		// The balance comes from memberCard, not from the order result.
		balanceText.setText(memberCard.balance + getString(R.string.common_unit));
		refreshText.setVisibility(paid ? View.GONE : View.VISIBLE);
	}

	/**
	 * 刷新：倒计时没结束时不再请求。
	 */
	@Override
	public void onClick(View v) {
		if (!refreshPending) {
			refreshPending = true;
			refreshDeadline = System.currentTimeMillis() + 10000;
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before the base teardown.
		enabled = false;
		super.onDestroy();
	}
}
