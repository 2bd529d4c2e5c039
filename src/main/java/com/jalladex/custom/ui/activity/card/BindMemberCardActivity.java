/*
 * Runs the screen where a member card is bound to a cinema: the user picks a cinema, enters a card
 * number and password, and, when the chosen cinema requires it, an SMS code. initViews finds the
 * widgets and wires clicks and two text watchers, applyTheme colours them, and initData loads the
 * stored city and cinema and requests the city's cinema list. Network replies go to listener
 * objects built with this activity; they sit in the same package, so they can reach its
 * package-private fields. A tab pair toggles an online-card list, and onDestroy removes the SMS
 * countdown runnable from tvGetCode.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.OnlineCardAdapter;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;

import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import util.Logger;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BindMemberCardActivity extends BaseActivity implements View.OnClickListener {

	private View rootLayout;

	private View cardNumberLayout;
	private View cardPwdLayout;
	private EditText cardNumberInput;
	private EditText cardPwdInput;
	ImageView clearcardnum;
	ImageView clearpwd; // 密码清除按钮
	private TextView completeButton;
	TextView tvGetCode;
	private RelativeLayout rlMobileVerify;
	EditText etMobileVertifyCode;

	private TextView bindCardTab;
	private TextView onlineCardTab;
	private RecyclerView onlineCardList;
	private ImageView addIcon;

	private boolean mIsPending = false;

	private City mCity;
	CinemaData mCinemaData;
	private TextView selectCinemaText;
	private View selectCinemaLayout;

	String cardNum;
	String cardPwd;

	/**
	 * Created once per activity; onDestroy removes this exact instance from tvGetCode, so the same
	 * object must be the one that gets posted.
	 */
	Runnable runnableSMS = new SmsCountDownRunnable(this);
	int mPendingCount;
	private boolean mSearchFlag;
	/**
	 * Set from the TYPE extra in initData, true when the extra is absent; package-private, so
	 * same-package classes can read it.
	 */
	boolean mTypeFlag;

	private LinearLayout backLayout;
	private RelativeLayout pageIndicatorLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind_member_card;
	}

	/**
	 * Both clear icons and the mobile-verify row start hidden. The watchers receive this activity,
	 * and clearcardnum and clearpwd are package-private, so the watchers can reach them.
	 */
	@Override
	protected void initViews() {

		rootLayout = findViewById(R.id.layout_bind_member_card);
		selectCinemaLayout = findViewById(R.id.bind_card_select_cinema_layout);
		cardNumberLayout = findViewById(R.id.bind_card_number_layout);
		cardPwdLayout = findViewById(R.id.bind_card_pwd_layout);

		cardNumberInput = (EditText) findViewById(R.id.bind_card_number);
		clearcardnum = (ImageView) findViewById(R.id.clearcardnum);
		clearcardnum.setOnClickListener(this);
		clearcardnum.setVisibility(View.GONE);
		// 密码清除按钮
		clearpwd = (ImageView) findViewById(R.id.iv_pwd_clear);
		clearpwd.setOnClickListener(this);
		clearpwd.setVisibility(View.GONE);
		cardPwdInput = (EditText) findViewById(R.id.bind_card_pwd);
		completeButton = (TextView) findViewById(R.id.bind_card_complete);

		selectCinemaText = (TextView) findViewById(R.id.bind_card_select_cinema_text);
		bottomHintText = (TextView) findViewById(R.id.bind_card_bottom_hint_text);

		tvGetCode = (TextView) findViewById(R.id.tv_get_code);
		etMobileVertifyCode = (EditText) findViewById(R.id.et_mobile_verify_code);
		rlMobileVerify = (RelativeLayout) findViewById(R.id.rl_mobile_verify);

		pageIndicatorLayout = (RelativeLayout) findViewById(R.id.ll_page_indicator);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		bindCardTab = (TextView) findViewById(R.id.tv_bind_card);
		onlineCardTab = (TextView) findViewById(R.id.tv_online_card);
		onlineCardList = (RecyclerView) findViewById(R.id.rv_online_card);

		addIcon = (ImageView) findViewById(R.id.iv_add);
		backLayout.setOnClickListener(this);
		bindCardTab.setOnClickListener(this);
		onlineCardTab.setOnClickListener(this);
		rlMobileVerify.setVisibility(View.GONE);
		completeButton.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		selectCinemaText.setOnClickListener(this);
		selectCinemaLayout.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		cardNumberInput.addTextChangedListener(new BindCardNumberWatcher(this));
		cardPwdInput.addTextChangedListener(new BindCardPwdWatcher(this));
	}

	/**
	 * Declared here but assigned in initViews and coloured in applyTheme.
	 */
	TextView bottomHintText;

	/**
	 * Uses views found in initViews, so it must run after initViews or these calls reach null
	 * views.
	 */
	@Override
	protected void applyTheme() {
		super.applyTheme();
		ThemeColors.applyButtonStyle(completeButton);

		ThemeColors.applyNavBackgroundColor(pageIndicatorLayout);

		selectCinemaText.setTextColor(ThemeColors.getTheme().createTextColors(
				ThemeColors.getDefaultTextColor(), 0));
		cardNumberInput.setTextColor(ThemeColors.getDefaultTextColor());
		cardPwdInput.setTextColor(ThemeColors.getDefaultTextColor());

		bottomHintText.setTextColor(ThemeColors.getColor(14));
		ThemeColors.applyTextStyle(tvGetCode, 12);

	}

	/**
	 * The tab is set and the list prepared before the try block, so they happen even when the
	 * stored city or cinema cannot be read.
	 */
	@Override
	protected void initData() {

		switchTab(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		onlineCardList.setLayoutManager(layoutManager);
		List<MemberCard> list = new ArrayList<MemberCard>();
		for (int i = 0; i < 15; i++) {
			list.add(new MemberCard());
		}
		onlineCardList.setAdapter(new OnlineCardAdapter(list, this, false));

		try {
			mCity = AppContext.getInstance().preferences.getCity();
			// Reading mCity.id throws when no city is stored; the catch below swallows it, so the
			// flags, cinema text and cinema request are all skipped.
			Logger.e("mCity", " ==== " + mCity + " mCity.id = " + mCity.id);
			mCinemaData = AppContext.getInstance().preferences.getCinema();

			// A missing STATUS extra counts as true, so the menu is shown by default.
			mSearchFlag = getIntent().getBooleanExtra("STATUS", true);
			mTypeFlag = getIntent().getBooleanExtra("TYPE", true);

			// A null stored cinema also throws here, before showLoading, so no loading indicator
			// is left showing.
			selectCinemaText.setText(mCinemaData.name);
			showLoading();
			// The reply goes to cinemaListCallback; the city id is the only filter sent.
			AccountApi.requestCinemaList(null, mCity.id, cinemaListCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the exact string "1" shows the verify row; any other value hides it. mCinemaData and
	 * this field must be non-null. onClick demands a code only while the row is visible.
	 */
	void checkMobileVerify() {
		Logger.e("isNeedMovileVerify", " is_mobile_verification_needed ==== "
				+ mCinemaData.is_mobile_verification_needed);
		if (mCinemaData.is_mobile_verification_needed.equals("1")) {
			rlMobileVerify.setVisibility(View.VISIBLE);
		} else {
			rlMobileVerify.setVisibility(View.GONE);
			rootLayout.postInvalidate();
		}
	}

	/**
	 * mSearchFlag is set only in initData; if that has not run yet, or threw before reading the
	 * extras, it is still false and no menu is shown.
	 */
	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.bind_card_title);
		addIcon.setImageResource(R.drawable.cardlist_icon_add);
		if (mSearchFlag) {
			titleBar.showMenu();
			titleBar.setNavBarMenuListener(new BindCardNavigationListener(this));
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Checks run in order: cinema, card number, password, then the SMS code only if its row is
		// visible; the first failure shows a toast and stops. Example: "  123 " is trimmed to
		// "123", while a password of only spaces trims to empty and is rejected.
		case R.id.bind_card_complete:
			if (mCinemaData == null) {
				ToastUtil.show(this, R.string.card_cinema_not_empty);
			} else {
				cardNum = cardNumberInput.getText().toString().trim();
				if (TextUtils.isEmpty(cardNum)) {
					ToastUtil.show(this, R.string.card_number_not_empty);
				} else {
					cardPwd = cardPwdInput.getText().toString().trim();
					if (TextUtils.isEmpty(cardPwd)) {
						ToastUtil.show(this, R.string.pwd_not_empty);
					} else {
						if (rlMobileVerify.getVisibility() == View.VISIBLE) {
							if (TextUtils.isEmpty(etMobileVertifyCode
									.getText().toString().trim())) {
								ToastUtil.show(this, R.string.code_not_empty);
								return;
							}
						}
						showLoading();
						// Sends the cinema-list request again with the current mCity id, this time
						// answered by bindCallback; mCity must be non-null here.
						AccountApi.requestCinemaList(null, mCity.id, bindCallback);
					}
				}
			}
			break;
		case R.id.bind_card_select_cinema_text:
		case R.id.bind_card_select_cinema_layout:

			// Opens the cinema picker with the current city and cinema.
			Navigator.navigateToSelectCinema(this, mCity, 4, mCinemaData);
			break;
		case R.id.layout_bind_member_card:
			// Tapping the bare root area hides the soft keyboard for that view's window.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			break;
		case R.id.clearcardnum:
			// setText("") counts as a text change, so the card number watcher fires as well.
			cardNumberInput.setText("");
			break;
		case R.id.iv_pwd_clear:
			cardPwdInput.setText("");
			break;
		case R.id.tv_get_code:
			// Only the card number is needed to ask for a code, but mCinemaData must be set, since
			// its id is sent.
			cardNum = cardNumberInput.getText().toString().trim();
			if (TextUtils.isEmpty(cardNum)) {
				ToastUtil.show(this, R.string.card_number_not_empty);
			} else {
				showLoading();
				AccountApi.requestVerifyCode("", mCinemaData.id, cardNum, verifyCallback);
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_online_card:
			switchTab(false);
			break;
		case R.id.tv_bind_card:
			switchTab(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps theme ids 0 and 13 between the two tabs' text and background, so the active tab takes
	 * the pair the other had. The only layout change is the online-card list's visibility.
	 */
	private void switchTab(boolean isBindCard) {
		if (isBindCard) {
			ThemeColors.applyTextColorById(bindCardTab, 0);
			ThemeColors.applyBackgroundDrawableWithState(bindCardTab,
					13, false, 0);

			ThemeColors.applyTextColorById(onlineCardTab, 13);
			ThemeColors.applyBackgroundDrawableWithState(onlineCardTab,
					0, false, 0);
			onlineCardList.setVisibility(View.GONE);

		} else {
			onlineCardList.setVisibility(View.VISIBLE);
			ThemeColors.applyTextColorById(bindCardTab, 13);
			ThemeColors.applyBackgroundDrawableWithState(bindCardTab,
					0, false, 0);

			ThemeColors.applyTextColorById(onlineCardTab, 0);
			ThemeColors.applyBackgroundDrawableWithState(onlineCardTab,
					13, false, 0);
		}
	}

	/**
	 * Only request code 1 with RESULT_OK is handled. The picked cinema and city replace the
	 * current ones, the label is updated, and checkMobileVerify decides whether the SMS row
	 * appears. data must carry CINEMA_ID, since its name is read at once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				mCinemaData = (CinemaData) data
						.getSerializableExtra("CINEMA_ID");
				mCity = (City) data
						.getSerializableExtra("CITY");
				selectCinemaText.setText(mCinemaData.name);
				checkMobileVerify();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Drops any pending runnableSMS posts on tvGetCode before teardown, so the countdown cannot
	 * run against a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		tvGetCode.removeCallbacks(runnableSMS);
		super.onDestroy();
	}

	/**
	 * Field initializers run at construction, before initViews, so every listener exists before
	 * any request is sent. Each one holds a reference to this activity.
	 */
	private ApiRequest.ResponseCallback bindCallback = new CinemaDataListener(
			this);

	ApiRequest.ResponseCallback bindResultCallback = new BindCardResultListener(
			this);

	private ApiRequest.ResponseCallback verifyCallback = new VerifyCodeListener(this);
	private ApiRequest.ResponseCallback cinemaListCallback = new CinemaListResponseListener(
			this);
}
