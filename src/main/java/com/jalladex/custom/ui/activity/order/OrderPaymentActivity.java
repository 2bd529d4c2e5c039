/*
 * Runs the payment screen for the Order passed as the "ORDER" extra, with price details, a
 * 15-minute countdown and a three-page pager of card, online and coupon payment fragments.
 * initViews binds views and reads the WeChat app id from manifest meta-data. initData then creates
 * the pay manager, starts the countdown thread, publishes the order through BaseFragment's static
 * fields and sets up tabs and pager. refreshTab, given a page index, picks the price layout for
 * each payment method. One dialog field holds the alert on screen, so each new alert dismisses the
 * last.
 */
package com.jalladex.custom.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.ConfigLoader;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.CustomViewPager;
import com.jalladex.custom.ui.widget.SelectorTabLayout;

import app.common.CommonUtils;

import pay.PayManager;
import pay.PayManagerFactory;

import app.ui.movie.CardFragment;
import app.ui.movie.PayCouponFragment;
import app.ui.movie.PayOnlineFragment;

import wxpay.WxPayRequest;

import util.Logger;

/**
 * 确认支付页面
 */
public class OrderPaymentActivity extends BaseActivity {

	private TextView ticketPriceText;
	/**
	 * Stays true until the non-member promo warning has been shown once on the online tab;
	 * refreshTab clears it so switching back does not repeat the dialog.
	 */
	private boolean promoWarningPending = true;
	private LinearLayout tipLayout;
	/**
	 * Static copy of the total last written to priceText, from total_money or, for coupons,
	 * market_total_price. Because it is static it outlives this activity instance.
	 */
	public static String totalMoney;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_payment;
	}

	@Override
	protected void initViews() {

		// Reads wx_appid from the application's manifest meta-data; if the package lookup fails,
		// the static wxAppId keeps whatever value it already had.
		try {
			PackageManager pm = this.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			wxAppId = data.getString("wx_appid");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Logger.e(logTag, " appid = " + wxAppId);

		defaultPriceText = (TextView) findViewById(R.id.tv_price_default);
		feeLayout = (LinearLayout) findViewById(R.id.ll_price_fee);
		ticketGoodsLayout = (RelativeLayout) findViewById(R.id.rl_ticket_goods);
		ticketPriceText = (TextView) findViewById(R.id.order_movieprice);
		tipImage = (ImageView) findViewById(R.id.order_tishiimage);
		priceHeaderText = (TextView) findViewById(R.id.order_payment_price_header);
		priceText = (TextView) findViewById(R.id.order_payment_price);
		priceUnitText = (TextView) findViewById(R.id.order_payment_price_unit);
		priceHint = (TextView) findViewById(R.id.order_payment_price_hint);
		pager = (CustomViewPager) findViewById(R.id.order_payment_pager);
		tabLayout = (SelectorTabLayout) findViewById(R.id.order_payment_tab);
		countdownText = (TextView) findViewById(R.id.nav_right);
		tipLayout = (LinearLayout) findViewById(R.id.layout_order_payment_tip);
		tipText = (TextView) findViewById(R.id.text_order_payment_tip);

		// The tab order matches the pager pages: card, online and coupon at indexes 0, 1 and 2.
		tabLayout.setTabs(new int[] { R.string.order_payment_tab_card, R.string.order_payment_tab_online,
				R.string.order_payment_tab_coupon }, 0);
	}

	@Override
	protected void initData() {

		// Callers must put a non-null Order under "ORDER", because the lines after the price
		// update read its fields directly.
		order = (Order) getIntent().getSerializableExtra("ORDER");
		Logger.e(logTag, " mOrderActivity ========= " + order.toString());
		if (order != null)
			updateOrderPrice(order);
		// This runs after updateOrderPrice, so the fee hint that setFeeHint made visible is hidden
		// again for the default card view.
		setPriceMode(true); // 默认显示影票及优惠小吃价格设置

		// 支付初始化
		payManager = PayManagerFactory.create(this, wxAppId, false);
		// The pay manager is created and registered with the manifest app id; startPayment stamps
		// the same id on each request.
		payManager.registerApp(wxAppId);

		confirmMessage = "您确定购买" + order.start_date + " " + order.start_time + "的《" + order.movie_name + "》 "
				+ order.seat_info + "么?";

		// 支付剩余时间倒数定时器
		serverTimeSeconds = CommonUtils.toLong(order.server_time);
		orderCreateTimeSeconds = CommonUtils.toLong(order.order_create_time);
		localStartMillis = System.currentTimeMillis();
		// Time already spent is measured on server timestamps, and the deadline is that much short
		// of 15 minutes from now on the local clock. Example: a server_time of 1000 and an
		// order_create_time of 700 give 300 s spent, so deadlineMillis is now plus 600 000 and the
		// label first reads [10:00].
		long secondSinceCreate = serverTimeSeconds - orderCreateTimeSeconds;
		deadlineMillis = localStartMillis + (15 * 60 - secondSinceCreate) * 1000;
		// Called right after starting the ticker so the label is filled at once instead of waiting
		// for the first tick.
		startCountdown();
		updateCountdown();

		// The order number, bound cards and a clone of the order go into BaseFragment's static
		// fields before the three payment fragments are constructed.
		BaseFragment.orderId = order.order_num;
		BaseFragment.defaultCard = order.bind_cards;
		BaseFragment.order = order.clone();
		Logger.e(logTag, " clone BaseFragmentCommon.mOrder  ========= " + order.toString());
		cardFragment = new CardFragment(this);
		onlineFragment = new PayOnlineFragment(this);
		couponFragment = new PayCouponFragment(this);

		tabLayout.setListener(new com.jalladex.custom.ui.activity.order.PaymentTabSelectListener(this));
		tabLayout.selectTab(0, 1);
		pager.setAdapter(new OrderPaymentPagerAdapter(getSupportFragmentManager()));
		// With three pages, an off-screen limit of 2 keeps every payment fragment alive whichever
		// page is showing.
		pager.setOffscreenPageLimit(2);
		// Member-only orders ("1") and setups without card support get setScrollable(false); all
		// others get true.
		if (order.is_member_only.equals("1") || ConfigLoader.nonsupportCard) {
			pager.setScrollable(false);
		} else {
			pager.setScrollable(true);
		}
		pager.setOnPageChangeListener(new com.jalladex.custom.ui.activity.order.PaymentPageChangeListener(this));

		// 不支持会员卡时，延迟通知处理器
		if (ConfigLoader.nonsupportCard) {
			// A what=2 message reaches the handler 250 ms later, only in setups without card
			// support.
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessageDelayed(msg, 250L);
		}
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();

		priceHeaderText.setTextColor(ThemeColors.getDefaultTextColor());

		priceText.setTextColor(ThemeColors.getColor(11));
		priceUnitText.setTextColor(ThemeColors.getColor(11));
		priceHint.setTextColor(ThemeColors.getColor(14));
		ticketPriceText.setTextColor(ThemeColors.getColor(14));
		defaultPriceText.setTextColor(ThemeColors.getColor(14));

		countdownText.setTextColor(ThemeColors.getColor(11));
		tipText.setTextColor(ThemeColors.getColor(11));

		tipLayout.setBackgroundColor(ThemeColors.getColor(22));
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(getString(R.string.order_payment_title));

		titleBar.setHomeBackListener(new com.jalladex.custom.ui.activity.order.PaymentBackClickListener(this));
	}

	private static class PaymentTabSelectListener implements SelectorTabLayout.OnTabSelectedListener {
		final OrderPaymentActivity activity;

		PaymentTabSelectListener(OrderPaymentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTabSelected(int index, String title) {
			activity.tabLayout.setSelected(index);
			activity.pager.setCurrentItem(index, true);
		}
	}

	private static class PaymentPageChangeListener implements ViewPager.OnPageChangeListener {
		final OrderPaymentActivity activity;

		PaymentPageChangeListener(OrderPaymentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			activity.refreshTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int index) {
		}
	}

	private static class PaymentBackClickListener implements View.OnClickListener {
		final OrderPaymentActivity activity;

		PaymentBackClickListener(OrderPaymentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onBackPressed();
		}
	}

	/**
	 * Sets the price layout for the payment method on the given page. Online (1) shows the
	 * one-time non-member promo warning, re-applies the order prices and switches to the detailed
	 * layout. Card (0) refreshes the card fragment and keeps the single default price only when it
	 * has cards. Coupon (2) syncs the coupon fragment's order and uses the detailed layout. Any
	 * other index changes nothing.
	 */
	void refreshTab(int index) {
		if (index == 1) {
			if (promoWarningPending && CommonUtils.isNotEmpty(order.nonmember_promo_warning)) {
				promoWarningPending = false;
				showMessageDialog(order.nonmember_promo_warning, getString(R.string.common_i_know));
			}
			updateOrderPrice(order);
			setPriceMode(false);// 非会员卡支付影票及优惠小吃价格设置
		}

		if (index == 0) {
			cardFragment.refresh();

			if (!cardFragment.hasCards) {
				setPriceMode(false);// 卡为空影票及优惠小吃价格设置
			} else {
				setPriceMode(true);
			}

		}

		if (index == 2) {
			couponFragment.syncOrder();
			setPriceMode(false);// 优惠券支付影票及优惠小吃价格设置
		}
	}

	private void logPriceDetails() {
		String totalPrice = priceText.getText().toString();
		String hintText = priceHint.getText().toString();
		String totalFee;
		if (hintText.contains("不含手续费")) {
			totalFee = getString(R.string.common_no_fee);
		} else {
			String feePrefix = "* 含手续费";
			int start = feePrefix.length();
			int end = hintText.indexOf("元");
			totalFee = hintText.substring(start, end);
		}
		String priceInfoText = ticketPriceText.getText().toString();
		String ticketPrice = priceInfoText.substring(priceInfoText.indexOf("¥") + 1, priceInfoText.indexOf("+"));
		String goodsPrice = priceInfoText.substring(priceInfoText.lastIndexOf("¥") + 1, priceInfoText.length());
		Logger.e(logTag, " total_price = " + totalPrice + " ticket_price = " + ticketPrice + " goods_price = " + goodsPrice
				+ " total_fee = " + totalFee);
	}

	/**
	 * When true, shows the single default price and hides the fee row, the ticket and goods
	 * breakdown and the fee hint; false does the reverse. All four views are set in both branches,
	 * so the result never depends on earlier calls.
	 */
	public void setPriceMode(boolean isDefault) {
		if (isDefault) {
			defaultPriceText.setVisibility(View.VISIBLE);
			feeLayout.setVisibility(View.GONE);
			ticketGoodsLayout.setVisibility(View.GONE);
			priceHint.setVisibility(View.GONE);
		} else {
			defaultPriceText.setVisibility(View.GONE);
			feeLayout.setVisibility(View.VISIBLE);
			ticketGoodsLayout.setVisibility(View.VISIBLE);
			priceHint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The ticket-plus-goods line and its tip icon are hidden when goods_price is null, empty, "0",
	 * zero after parsing (such as "0.00") or unparseable. Otherwise they read 电影票¥ followed by
	 * discount_ticket_price, then +小吃¥ followed by goods_price. Either way, priceText and the
	 * static totalMoney take total_money, and the fee hint is rebuilt from total_fee.
	 */
	public void updateOrderPrice(Order order) {
		if (order.goods_price == null || order.goods_price.length() == 0 || order.goods_price.equals("0")) {
			ticketPriceText.setVisibility(View.GONE);
			tipImage.setVisibility(View.GONE);
		} else {
			ticketPriceText.setVisibility(View.VISIBLE);
			tipImage.setVisibility(View.VISIBLE);
			try {
				if (Float.valueOf(order.goods_price) == 0.0f) {
					ticketPriceText.setVisibility(View.GONE);
					tipImage.setVisibility(View.GONE);
				} else {
					ticketPriceText.setText("电影票¥" + order.discount_ticket_price + "+小吃¥" + order.goods_price);
				}
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
				ticketPriceText.setVisibility(View.GONE);
				tipImage.setVisibility(View.GONE);
			}
		}

		priceText.setText(order.total_money);
		totalMoney = order.total_money;
		setFeeHint(order.total_fee);
	}

	/**
	 * Follows the same rules as updateOrderPrice but uses the market_ goods, ticket and total
	 * prices; the fee hint still comes from total_fee.
	 */
	public void updateCouponPrice(Order order) {
		if (order.market_goods_price == null || order.market_goods_price.length() == 0
				|| order.market_goods_price.equals("0")) {
			ticketPriceText.setVisibility(View.GONE);
			tipImage.setVisibility(View.GONE);
		} else {
			ticketPriceText.setVisibility(View.VISIBLE);
			tipImage.setVisibility(View.VISIBLE);
			try {
				if (Float.valueOf(order.market_goods_price) == 0.0f) {
					ticketPriceText.setVisibility(View.GONE);
					tipImage.setVisibility(View.GONE);
				} else {
					ticketPriceText.setText("电影票¥" + order.market_ticket_price + "+小吃¥" + order.market_goods_price);
				}
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
				ticketPriceText.setVisibility(View.GONE);
				tipImage.setVisibility(View.GONE);
			}

		}

		Logger.e(logTag, " setCouponInfo   mOrder = " + order.market_total_price);
		priceText.setText(order.market_total_price);
		totalMoney = order.market_total_price;
		setFeeHint(order.total_fee);
	}

	/**
	 * Makes the hint visible and writes the fee sentence with the value passed through
	 * CommonUtils.trimTrailingZeros. The no-fee text replaces it only when totalFee is exactly
	 * "0", so "0.00" keeps the fee sentence. Because this forces the hint visible, a caller that
	 * wants the default layout calls setPriceMode(true) afterwards.
	 */
	public void setFeeHint(String totalFee) {
		priceHint.setVisibility(View.VISIBLE);
		priceHint.setText("* 含手续费" + CommonUtils.trimTrailingZeros(totalFee) + "元；最终价格以支付价格为准");

		if (!CommonUtils.isEmpty(totalFee) && totalFee.equals("0")) {
			try {
				if (Float.valueOf(totalFee) == 0.0f) {
					priceHint.setText(getString(R.string.common_no_fee));
				}
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
				priceHint.setText(getString(R.string.common_no_fee));
			}
		}
	}

	/**
	 * Re-applies the order prices, then shows the no-fee text when total_fee is empty, replacing
	 * the sentence that setFeeHint wrote.
	 */
	public void restoreStatus() {
		if (order != null) {
			updateOrderPrice(order);
		}
		Logger.e("OrderPaymentActivity", "restoreStatus " + order.total_fee + " " + order.order_fee);
		if (CommonUtils.isEmpty(order.total_fee)) {
			priceHint.setText(getString(R.string.common_no_fee));
		}
	}

	/**
	 * RETURN_SEAT_ACTIVITY and PAY_TIME_OUT_ACTIVITY dismiss any open dialog and finish without
	 * passing the action to super. ZHIFU_LOG_OUT finishes but still goes to super, as does every
	 * other action.
	 */
	@Override
	public void onReceive(String action, int code, Bundle data) {

		if (action.equals("RETURN_SEAT_ACTIVITY") || action.equals("PAY_TIME_OUT_ACTIVITY")) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			finish();

		} else {
			if (action.equals("ZHIFU_LOG_OUT")) {
				finish();
			}
			super.onReceive(action, code, data);
		}
	}

	/**
	 * Clearing countingDown makes updateCountdown return at once, so ticks that arrive after
	 * destruction leave the views alone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		countingDown = false;
		Logger.e(logTag, "=================================== onDestroy ");
	}

	/**
	 * Each request is stamped with the manifest app id before it goes to the pay manager.
	 */
	public void startPayment(WxPayRequest paymentRequest) {
		paymentRequest.appId = wxAppId;
		payManager.sendRequest(paymentRequest);
	}

	/**
	 * The flag is set before the ticker thread starts because updateCountdown ignores every call
	 * while it is false.
	 */
	private void startCountdown() {
		countingDown = true;
		PaymentCountdownTicker ticker = new PaymentCountdownTicker(this);
		Thread thread = new Thread(ticker);
		thread.start();
	}

	/**
	 * Refreshes the [mm:ss] label from deadlineMillis. A local time earlier than the last accepted
	 * reading returns without change; otherwise localStartMillis moves to now.
	 */
	final void updateCountdown() {
		long localTimeMillis = System.currentTimeMillis();
		if (localTimeMillis < localStartMillis || !countingDown) {
			return;
		}
		localStartMillis = localTimeMillis;

		int deadlineSeconds = (int) (deadlineMillis - localStartMillis) / 1000;
		// At or past the deadline the label shows [00:00], counting stops and the timeout alert
		// appears. Later calls then return early, so the alert shows only once.
		if (deadlineSeconds <= 0) {
			deadlineSeconds = 0;
			countingDown = false;
			showPayTimeout();
		}

		// Example: 65 s left gives minutes 1 and seconds 5, so the label is [01:05]; 600 s gives
		// [10:00].
		int minutes = deadlineSeconds / 60;
		int seconds = deadlineSeconds % 60;
		String minuteText = minutes < 10 ? "0" + minutes : minutes + "";
		String timeText = (seconds < 10) ? minuteText + ":0" + seconds : minuteText + ":" + seconds;
		countdownText.setText("[" + timeText + "]");
	}

	/**
	 * Back never leaves the screen directly; it asks for confirmation, and only the positive
	 * button leads on through requestReturnSeat.
	 */
	@Override
	public void onBackPressed() {
		showCancelWarning();
	}

	public void requestReturnSeat() {

		// onReceive finishes this screen on this event. PROMO_CHANGED is also posted
		// when the order used a promo.
		sendLocalBroadcast("RETURN_SEAT_ACTIVITY", 0, null);
		if (order != null && CommonUtils.isNotEmpty(order.promo_id)) {
			sendLocalBroadcast("PROMO_CHANGED", 0, null);
		}
	}

	/**
	 * Does nothing while finishing; any dialog already showing is dismissed first so the single
	 * dialog field refers to the visible alert.
	 */
	private void showCancelWarning() {
		if (isFinishing()) {
			return;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtil.showConfirmDialog(this, 0, getString(R.string.warm_tip),
				getString(R.string.order_pay_cancel_warning), 0, new ReturnSeatDialogListener(this));
	}

	/**
	 * The alert's positive button broadcasts PAY_TIME_OUT_ACTIVITY and finishes the screen.
	 */
	protected void showPayTimeout() {
		if (isFinishing()) {
			return;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip),
				getString(R.string.order_confirm_over_time), getString(R.string.common_i_know), 0,
				new PayTimeoutDialogListener(this));
	}

	public void showErrorDialog(String message) {
		showMessageDialog(message, null);
	}

	/**
	 * A null or empty message falls back to order_ticket_buy_failure, and empty button text falls
	 * back to common_ok; the buttons carry no action.
	 */
	public void showMessageDialog(String message, String positiveText) {
		if (isFinishing()) {
			return;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (CommonUtils.isEmpty(message)) {
			message = getString(R.string.order_ticket_buy_failure);
		}
		if (CommonUtils.isEmpty(positiveText)) {
			positiveText = getString(R.string.common_ok);
		}
		dialog = DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip), message, positiveText, 0,
				new NoOpDialogListener(this));
	}

	public boolean canPay() {
		// True when WeChat is not installed; the callers then show weixin_not_install.
		return !payManager.isInstalled();
	}

	/**
	 * Results are forwarded to the static BaseFragment.payFragment when one is set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (BaseFragment.payFragment != null) {
			BaseFragment.payFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Serves the three payment fragments for indexes 0 to 2 in tab order; getItem returns null for
	 * any other index, which a count of 3 never requests.
	 */
	class OrderPaymentPagerAdapter extends FragmentPagerAdapter {

		public OrderPaymentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int index) {
			if (index == 0) {
				return cardFragment;
			} else if (index == 1) {
				return onlineFragment;
			} else if (index == 2) {
				return couponFragment;
			} else {
				return null;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int index) {
			// After the system recreates the screen the pager shows the fragments it restored, not
			// those of getItem; the fields follow the ones shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, index);
			if (index == 0) {
				cardFragment = (CardFragment) fragment;
			} else if (index == 1) {
				onlineFragment = (PayOnlineFragment) fragment;
			} else if (index == 2) {
				couponFragment = (PayCouponFragment) fragment;
			}
			return fragment;
		}
	}

	/**
	 * The order from the intent; the price updates and refreshTab read from it.
	 */
	public Order order;
	public TextView priceHint;
	public CustomViewPager pager;
	SelectorTabLayout tabLayout;
	/**
	 * Built in initData from the order's start date, start time, movie name and seat info.
	 */
	public String confirmMessage;
	/** 会员卡支付的确认框 */
	public Dialog cardDialog;
	/**
	 * Static, so the value read from the manifest persists beyond this activity instance.
	 */
	public static String wxAppId;

	private TextView countdownText;
	private TextView priceHeaderText;
	public TextView priceText;

	private RelativeLayout ticketGoodsLayout;
	private LinearLayout feeLayout;
	private TextView defaultPriceText;

	private TextView priceUnitText;

	private TextView tipText;
	private ImageView tipImage;

	private PayManager payManager;

	private CardFragment cardFragment;
	private PayOnlineFragment onlineFragment;
	private PayCouponFragment couponFragment;

	/**
	 * While this is true, updateCountdown refreshes the label. startCountdown sets it, and it is
	 * cleared at timeout and in onDestroy.
	 */
	boolean countingDown;
	private long serverTimeSeconds;
	private long orderCreateTimeSeconds;
	/**
	 * Local time of the last accepted updateCountdown call; deadlineMillis is on the same local
	 * clock.
	 */
	private long localStartMillis;
	private long deadlineMillis;

	/**
	 * Receives the delayed what=2 message that initData posts.
	 */
	Handler handler = new PaymentHandler(this);

}
