/*
 * Lists the user's member cards for the session's cinema and pays the current order with one of
 * them. initData requests the cards into cardListCallback, requestCardDetail sends the set-default
 * request to that same callback, and onDefaultCardSet then asks for card prices through
 * priceCallback. refreshCardViews derives every part of the pay area from expanded, the card list
 * and the string fields, so it has to run again after any of them changes. The confirm button
 * opens a confirm dialog, and on confirmation payOrder is sent with discountMoney to payCallback.
 */
package app.ui.movie;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.WxPayOrder;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivity;
import com.jalladex.custom.ui.widget.PayTypeLayout;

import app.common.CommonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.ui.CardDetailHolder;
import util.HashUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡支付页：列出用户在本影院的会员卡，点一张卡把它设为默认卡并按会员价算价格，
 * 余额够时输入卡密码支付；余额不够时去充值，没有卡时去绑卡。
 */
public class CardFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set by the activity constructor or, on attach, from the host context; every call into the
	 * activity goes through it.
	 */
	OrderPaymentActivity payActivity;
	/** 列表里有卡，支付界面据此选价格显示方式 */
	public boolean hasCards;
	/**
	 * Card positions here are the ids given to the card views in showCards.
	 */
	List<MemberCard> cards = new ArrayList<MemberCard>();
	MemberCard selectedCard;
	/** true 时显示卡列表，false 时显示选中卡的详情 */
	boolean expanded = true;
	boolean needRefresh, detailRequested;
	/**
	 * Amounts are kept as strings and parsed with CommonUtils.toFloat for comparison; showCanUse
	 * and canRecharge count as true only when they equal "1".
	 */
	String orderStatus, onlyCardPay, cardBalance, showCanUse, rechargeMoney, canRecharge, memberPromoWarning,
			discountMoney, discountGoods, discountTicket, totalFee;
	AlipayOrder alipayOrder;
	WxPayOrder wxPayOrder;
	PayTypeLayout selectedPayment;

	View cardScrollView, cardContentView, cardListLayout, noCardView, passwordLayout;
	LinearLayout cardContainer;
	FrameLayout cardDetailLayout;
	private EditText passwordInput;
	private TextView remainText, noticeText, rechargeButton, confirmButton;

	/** 选卡后碰卡区收起键盘 */
	View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			((InputMethodManager) payActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Returning false leaves the touch unconsumed, so the card still gets its click.
			return false;
		}
	};

	/**
	 * The card list request and the set-default request share this callback.
	 */
	ApiRequest.ResponseCallback cardListCallback = new MemberCardListCallback(this);
	ApiRequest.ResponseCallback priceCallback = new PriceInfoCallback(this);
	ApiRequest.ResponseCallback payCallback = new PayResultCallback(this);

	/**
	 * 系统重建片段时用它，所在界面由 onAttach 给出。
	 */
	public CardFragment() {
	}

	public CardFragment(OrderPaymentActivity activity) {
		this.payActivity = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be an OrderPaymentActivity, or this cast throws ClassCastException.
		payActivity = (OrderPaymentActivity) context;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pay_card;
	}

	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup parent, View root) {
		cardScrollView = root.findViewById(R.id.sv_card);
		cardContentView = root.findViewById(R.id.order_payment_card_has_bind_layout);
		cardListLayout = root.findViewById(R.id.ll_cardAndDefault_parent);
		cardContainer = (LinearLayout) root.findViewById(R.id.ll_card_parent);
		cardDetailLayout = (FrameLayout) root.findViewById(R.id.card_detail_layout);
		passwordLayout = root.findViewById(R.id.layout_pwd);
		passwordInput = (EditText) root.findViewById(R.id.et_password);
		remainText = (TextView) root.findViewById(R.id.order_payment_card_remain);
		noticeText = (TextView) root.findViewById(R.id.order_payment_card_cannot_recharge);
		rechargeButton = (TextView) root.findViewById(R.id.order_payment_card_recharge);
		confirmButton = (TextView) root.findViewById(R.id.order_payment_card_confirm);
		noCardView = root.findViewById(R.id.order_payment_card_not_bind_layout);
		// All five clickable views route into onClick, which tells them apart by view id.
		root.findViewById(R.id.iv_maddcard).setOnClickListener(this);
		root.findViewById(R.id.nocard_add).setOnClickListener(this);
		cardDetailLayout.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		showLoading();
		AccountApi.getUserCards(AppContext.getInstance().session.cinema.id, cardListCallback);
	}

	@Override
	protected void initStyles() {
		ThemeColors.applyPrimaryText(confirmButton);
		remainText.setTextColor(ThemeColors.getDefaultTextColor());
		noticeText.setTextColor(ThemeColors.getColor(11));
	}

	/**
	 * 重新取卡列表，回来后收起并重画卡片。
	 */
	public void refresh() {
		// initData does not read its bundle, so passing null is enough here.
		needRefresh = true;
		initData(null);
	}

	/**
	 * 每张卡一个卡面，卡面的 id 是它在 cards 里的位置。
	 */
	void showCards() {
		for (int i = 0; i < cards.size(); i++) {
			CardDetailHolder holder = CardDetailHolder.create(payActivity);
			holder.bind(cards.get(i));
			// Ids start at 0, so a card view's id is the card's index in cards.
			holder.itemView.setId(i);
			holder.itemView.setOnClickListener(new MemberCardClickListener(this));
			cardContainer.addView(holder.itemView);
		}
		refreshCardViews();
	}

	/**
	 * 选中的卡（第 count 张）移到顶上，动画完了显示它的详情。
	 */
	void animateCards(int count) {
		// count is 1-based: count 1 animates the first child.
		View card = cardContainer.getChildAt(count - 1);
		// Moving up by the card's top places it at the container's top; a card whose top is 240px
		// moves 240px up.
		Animation animation = new TranslateAnimation(0, 0, 0, -card.getTop());
		animation.setDuration(300);
		animation.setAnimationListener(new ExpandAnimationListener(this, count));
		card.startAnimation(animation);
	}

	/**
	 * 回到卡列表。
	 */
	void collapseCards() {
		expanded = true;
		cardListLayout.setVisibility(View.VISIBLE);
		// Every card view is shown again, whatever its visibility before.
		for (int i = 0; i < cardContainer.getChildCount(); i++) {
			cardContainer.getChildAt(i).setVisibility(View.VISIBLE);
		}
		cardDetailLayout.setVisibility(View.GONE);
		refreshCardViews();
	}

	/**
	 * 选中的卡设为默认卡，成功后 onDefaultCardSet 算价格。
	 */
	void requestCardDetail() {
		showLoading();
		// card_num identifies the card to the server for this request and for the price and pay
		// requests.
		AccountApi.setDefaultCard(selectedCard.card_num, cardListCallback);
	}

	void onDefaultCardSet() {
		// The card number goes where CouponCheckClickListener passes an empty string, and the
		// coupon list is left empty, so the price is asked for the card alone.
		AccountApi.applyCoupons(orderId, selectedCard.card_num, "", "", priceCallback);
	}

	/**
	 * 没有卡时显示绑卡；显示选中卡的详情并且价格已算好时，显示余额和支付（余额不够时充值）。
	 */
	void refreshCardViews() {
		hasCards = !cards.isEmpty();
		noCardView.setVisibility(hasCards ? View.GONE : View.VISIBLE);
		cardContentView.setVisibility(hasCards ? View.VISIBLE : View.GONE);
		// Worked case: with the detail shown, discountMoney "30", showCanUse "1" and cardBalance
		// "50", enough is true and the confirm button appears; with a balance of "20", recharge
		// shows if canRecharge is "1", otherwise the balance notice shows.
		boolean priced = !expanded && CommonUtils.isNotEmpty(discountMoney);
		boolean canUse = priced && "1".equals(showCanUse);
		boolean enough = canUse && CommonUtils.toFloat(cardBalance) >= CommonUtils.toFloat(discountMoney);
		// The password field appears only when the balance covers the price and the order's
		// is_app_cardPay_verify is "1".
		passwordLayout.setVisibility(enough && "1".equals(order.is_app_cardPay_verify) ? View.VISIBLE : View.GONE);
		remainText.setVisibility(canUse ? View.VISIBLE : View.GONE);
		remainText.setText(getString(R.string.order_payment_card_remain, cardBalance));
		confirmButton.setVisibility(enough ? View.VISIBLE : View.GONE);
		confirmButton.setText("确认支付¥" + discountMoney);
		rechargeButton.setVisibility(canUse && !enough && "1".equals(canRecharge) ? View.VISIBLE : View.GONE);
		rechargeButton.setText(getString(R.string.order_payment_goto_recharge, rechargeMoney));
		noticeText.setVisibility(priced && !enough && !"1".equals(canRecharge) ? View.VISIBLE : View.GONE);
		// When the card can be used the notice says the balance is short, otherwise that the card
		// is not supported.
		noticeText.setText(canUse ? R.string.order_payment_card_balance_not_enough : R.string.order_payment_card_not_support);
		// Only a usable card pushes the order price to the activity and switches its price mode.
		if (canUse) {
			payActivity.updateOrderPrice(order);
			payActivity.setPriceMode(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_maddcard || id == R.id.nocard_add) {
			Navigator.openBindCard(payActivity, true, false);
		} else if (id == R.id.card_detail_layout) {
			collapseCards();
		} else if (id == R.id.order_payment_card_recharge) {
			Navigator.navigateToRecharge(payActivity, selectedCard, "");
		} else if (id == R.id.order_payment_card_confirm) {
			// An empty password stops payment only when the password field is shown.
			if (passwordLayout.getVisibility() == View.VISIBLE && CommonUtils.isEmpty(passwordInput.getText().toString())) {
				showToast(getString(R.string.pwd_not_empty));
				return;
			}
			// An open confirm dialog is closed first so only one is on screen.
			if (payActivity.cardDialog != null && payActivity.cardDialog.isShowing()) {
				payActivity.cardDialog.dismiss();
			}
			payActivity.cardDialog = DialogUtil.showConfirmDialog(payActivity, 0, getString(R.string.warm_tip),
					payActivity.confirmMessage, getString(R.string.order_payment_confirm),
					getString(R.string.order_payment_i_want), 0, new DialogUtil.DialogListener() {
						@Override
						public void onPositive(int which) {
							// The typed password is sent hashed; without the field an empty string
							// is sent.
							String password = passwordLayout.getVisibility() == View.VISIBLE
									? HashUtils.hash(passwordInput.getText().toString()) : "";
							showLoading();
							AccountApi.payOrder(orderId, selectedCard.card_num, password, "", "", discountMoney, payCallback);
						}

						@Override
						public void onNegative(int which) {
						}

						@Override
						public void onNeutral(int which) {
						}
					});
		}
	}
}
