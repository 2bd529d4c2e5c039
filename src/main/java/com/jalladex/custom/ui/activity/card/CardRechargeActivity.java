/*
 * Lets the user top up a member card passed in the CARD extra. initViews reads the wx_appid
 * meta-data into the static appId, creates and registers a PayManager when that value is
 * non-empty, and builds the pay-type chooser with it. initData binds the card header and loads the
 * minimum amount. onClick checks the chosen pay type and the amount against that minimum before
 * requesting a recharge order through rechargeCallback, a same-package listener. handleResult
 * reports server messages and code 205, and onActivityResult forwards results to payHelper.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.WxPayOrder;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.PayTypeLayout;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;

import app.common.CommonUtils;
import app.common.PayHelper;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;
import pay.PayManager;
import pay.PayManagerFactory;
import app.ui.CardDetailHolder;
import util.Logger;
import util.ToastUtil;

public class CardRechargeActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout rootLayout;
	private TextView titleText;
	EditText amountInput;
	TextView completeButton;
	PayTypeLayout payTypeView;
	private FrameLayout payTypeContainer;
	private View dividerView;
	private FrameLayout cardLayout;
	private CardDetailHolder cardHeader;
	private LinearLayout contentLayout;
	/**
	 * Minimum recharge amount; it stays 0 when the card has no lowest_recharge, so any amount
	 * passes the check.
	 */
	private float lowest_recharge = 0;
	String amountText;
	MemberCard memberCard;
	private MemberCard cardData;
	AlipayOrder alipayOrder;
	PayHelper payHelper;
	WxPayOrder wxPayOrder;
	String sourceType;
	PayManager payManager;
	/**
	 * Static, so every instance shares it and each run of initViews overwrites it.
	 */
	public static String appId; // 微信appid

	@Override
	protected int getLayoutId() {
		return R.layout.activity_card_recharge;

	}

	@Override
	protected void initViews() {
		sourceType = getIntent().getStringExtra("TYPE");
		// 获取微信appid
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// Only NameNotFoundException is caught; if the package lookup fails, appId keeps its
			// previous value.
			appId = appInfo.metaData.getString("wx_appid");
			Logger.e("appid====", " appid = " + appId);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// With no appId no PayManager is created, yet PayTypeLayout still receives the same,
		// possibly null, appId.
		if(CommonUtils.isNotEmpty(appId)){
			payManager = PayManagerFactory.create(this, appId, false);
			payManager.registerApp(appId);	
		}
		
		rootLayout = (RelativeLayout) findViewById(R.id.rl_recharge_card);
		cardLayout = (FrameLayout) findViewById(R.id.card_detail_layout);
		titleText = (TextView) findViewById(R.id.card_recharge_title);
		amountInput = (EditText) findViewById(R.id.card_recharge_count_hint);
		completeButton = (TextView) findViewById(R.id.card_recharge_complete);
		payTypeContainer = (FrameLayout) findViewById(R.id.card_recharge_pay_type);
		cardLayout = (FrameLayout) findViewById(R.id.card_detail_layout);
		contentLayout = (LinearLayout) findViewById(R.id.recharge_money_content);
		cardHeader = CardDetailHolder.create(this);
		// cardData only picks the background: bg_2 if the card is rechargeable, bg_3 otherwise.
		// initData reads the same extra again into memberCard.
		cardData = (MemberCard) getIntent().getSerializableExtra("CARD");
		if(cardData != null){
			if(cardData.canRecharge()){
				cardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.wodehuiyuanka_bg_2));
			}
			if(!cardData.canRecharge()){
				cardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.wodehuiyuanka_bg_3));
			}
		}
		cardLayout.addView(cardHeader.itemView);
		amountInput.addTextChangedListener(amountWatcher);
		dividerView = findViewById(R.id.card_recharge_divider);
		payTypeView = new PayTypeLayout(this, appId);
		payTypeContainer.addView(payTypeView);
		completeButton.setOnClickListener(this);

	}

	@Override
	protected void applyTheme() {
		super.applyTheme();
		titleText.setTextColor(ThemeColors.getDefaultTextColor());
		amountInput.setTextColor(ThemeColors.getDefaultTextColor());
		payTypeContainer
				.setBackgroundColor(ThemeColors.getColor(1));
		rootLayout.setBackgroundColor(ThemeColors.getColor(2));
		ThemeColors.applyCommonBackground(contentLayout);
		dividerView.setBackgroundColor(getResources().getColor(R.color.recharge_divider));

		ThemeColors.applyButtonStyle(completeButton);
	}

	@Override
	protected void initData() {
		// memberCard must be non-null, because its fields are read straight away.
		memberCard = (MemberCard) getIntent().getSerializableExtra("CARD");
		cardHeader.bind(memberCard);
		if (!TextUtils.isEmpty(memberCard.lowest_recharge)) {
			// Example: a lowest_recharge of "50" sets the minimum to 50.0.
			lowest_recharge = CommonUtils.toFloat(memberCard.lowest_recharge);
		}
		// Joining with "" turns a null lowest_recharge into the text "null" in the hint.
		amountInput.setHint(memberCard.lowest_recharge + "");
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.card_recharge_title);
	}

	@Override
	public void onClick(View view) {
		// A null pay type ends the handler with no message. Example with a minimum of 50: "30"
		// shows card_recharge_too_small, while "50" passes because the test is strictly less-than,
		// and the trimmed text is sent unchanged as the amount.
		if (view.getId() == R.id.card_recharge_complete) {
			amountText = amountInput.getText().toString().trim();
			String payType = payTypeView.getPayType();
			if (payType != null) {
				if (TextUtils.isEmpty(amountText)) {
					ToastUtil.show(this, R.string.card_recharge_not_empty);
				} else {
					if (CommonUtils.toFloat(amountText) < lowest_recharge) {
						ToastUtil.show(this, R.string.card_recharge_too_small);
					} else {
						showLoading();
						AccountApi.requestRecharge(memberCard.card_num, amountText,
								payType, rechargeCallback);
					}
				}
			}
		}
	}

	private TextWatcher amountWatcher = new CardRechargeAmountWatcher(this);

	private ApiRequest.ResponseCallback rechargeCallback = new CardRechargeOrderListener(
			this);

	/**
	 * Case 2 passes the server message to showMessage with the activity's gravity, or null when
	 * the result or its message is empty.
	 */
	public void handleResult(HttpResult result) {
		// 固定采用第2种错误提示方式
		switch (2) {
		case 1:
			if (result != null && !TextUtils.isEmpty(result.message)) {
				ToastUtil.showText(this, result.message);
			}
			break;
		case 2:
			String msg = result != null
					&& !TextUtils.isEmpty(result.message) ? result.message
					: null;
			showMessage(msg, getMessageGravity());
			break;
		default:
			break;
		}
		// Code 205 with a non-empty session id opens a non-cancelable alert that runs
		// CardRechargeLogoutCallback.
		if(result != null && result.code==205)
		{
			 if(!TextUtils.isEmpty(AppContext.getInstance().session.getSessionId()))
			 {
				 DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip),
					      getString(R.string.login_expire_tip), getString(R.string.common_ok), 0, new CardRechargeLogoutCallback(this)).setCancelable(false);
				 
			 }
		}
	}

	/**
	 * Every result, whatever its request code, is forwarded to payHelper, which must already be
	 * non-null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		payHelper.onActivityResult(requestCode, resultCode, data);
	}
}
