/*
 * initData reads the ORDER and SEATS extras and binds the order into an OrderDetailView. loadData
 * fetches the current cinema's goods through GoodsInfoCallback. GoodsAdapter reports each change
 * of chosen goods to onTotalChanged, which rewrites the order's goods and amount. The confirm
 * button sends createOrder with the seats, the adapter's goods JSON and the promo ids. goToPayment
 * copies the server's figures from orderCreateResult, which must already be set when it is called.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.MaipinInfos;
import com.jalladex.custom.entity.maipinInfo;
import com.jalladex.custom.net.entity.Goods;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderCreate;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;

import java.util.Arrays;
import java.util.List;

import app.common.JsonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.ui.GoodsAdapter;
import app.ui.OrderDetailView;
import util.OrderStatusUtil;

/**
 * 确认订单：影片、场次、座位和票价，可加选影院的卖品，总价随卖品变；确认后下单（服务器锁座），
 * 再去支付。
 */
public class OrderConfirmActivity extends BaseActivity implements GoodsAdapter.OnTotalChangeListener, View.OnClickListener,
		OrderDetailView.OnSelectGoodsListener {

	/** 影院的卖品 */
	static List<maipinInfo> goodsData;
	MaipinInfos maipinInfos;
	/**
	 * Nothing in this class assigns it, so it is null until set from outside, and goToPayment
	 * needs it set.
	 */
	OrderCreate orderCreateResult;
	/** 下单时带上的活动 */
	final PromoInfo promoInfo = new PromoInfo();
	TextView cinemaGoodsNameText;
	View goodsTitleView;
	/** 卖品一栏，影院没有卖品时隐藏 */
	View goodsLayout;
	/**
	 * Replaced by a fresh adapter in onActivityResult, so read it through this field rather than
	 * keeping the old one.
	 */
	GoodsAdapter goodsAdapter;
	private Order order;
	/** 座位号，如 "5-6,5-7" */
	private String seats;
	private OrderDetailView orderDetailView;

	/**
	 * Both ids start empty and are sent as they are when no promo has been set.
	 */
	static class PromoInfo {
		String promo_id = "";
		String promo_rule_id = "";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_confirm;
	}

	@Override
	protected void initViews() {
		cinemaGoodsNameText = (TextView) findViewById(R.id.cinema_goods_name);
		goodsTitleView = findViewById(R.id.maipintishitx);
		goodsLayout = findViewById(R.id.maipinli);
		// Built in code and added to the container; its select-goods clicks come back to
		// onSelectGoodsClick.
		orderDetailView = new OrderDetailView(this);
		orderDetailView.setListener(this);
		((ViewGroup) findViewById(R.id.order_confirm_detail_layout)).addView(orderDetailView.itemView);
		goodsAdapter = new GoodsAdapter(this);
		// Set so that each change in the adapter's total calls onTotalChanged.
		goodsAdapter.setTotalListener(this);
		((GridView) findViewById(R.id.goods_listview)).setAdapter(goodsAdapter);
		findViewById(R.id.order_confirm_btn).setOnClickListener(this);
		findViewById(R.id.moreli).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		order = (Order) getIntent().getSerializableExtra("ORDER");
		seats = getIntent().getStringExtra("SEATS");
		// Shows the order as received in the intent, before any goods are chosen.
		orderDetailView.bindOrder(order);
	}

	@Override
	protected void loadData() {
		showLoading();
		// The goods belong to the session's current cinema, not to one read from the order.
		AccountApi.getGoods(AppContext.getInstance().session.cinema.id, "1", new GoodsInfoCallback(this));
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle("确认订单");
	}

	void setViewVisible(boolean visible, View view) {
		// GONE rather than INVISIBLE, so a hidden view takes no layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 卖品放进列表；maipinInfo 和 Goods 是同一份卖品 JSON。
	 */
	void bindGoods(List<maipinInfo> goods) {
		// Round-trips through JSON text to turn each maipinInfo into a Goods; Arrays.asList gives
		// a fixed-size list backed by the array.
		goodsAdapter.setGoods(Arrays.asList(JsonUtils.fromJson(JsonUtils.toJson(goods), Goods[].class)));
	}

	/**
	 * 选的卖品变了：订单上列出卖品，总价为票价加卖品。
	 */
	@Override
	public void onTotalChanged(float total) {
		// Each call replaces goods_info with a list parsed from the adapter's current order JSON.
		order.goods_info = JsonUtils.fromJson(goodsAdapter.toOrderJson(), new OrderGoodsListTypeToken(this).getType());
		// The total passed in covers goods only: for example, total_ticket_price "70" and total
		// 25.5 give order_money formatted from 95.5.
		order.order_money = OrderStatusUtil.formatAmount(OrderStatusUtil.toFloat(order.total_ticket_price) + total);
		// Rebound before showGoods, so both the new amount and the goods list appear.
		orderDetailView.bindOrder(order);
		orderDetailView.showGoods(order.goods_info);
	}

	/**
	 * 选购卖品：去卖品界面选。
	 */
	@Override
	public void onSelectGoodsClick(View v) {
		Navigator.toGoods(this);
	}

	/**
	 * 卖品界面选好：卖品列表换成它给的全部卖品，份数和总价随之。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as backing out, leaves the current goods as they were; data
		// is read only on RESULT_OK.
		if (resultCode == RESULT_OK) {
			List<Goods> goods = Arrays.asList(JsonUtils.fromJson(data.getStringExtra("GOODS"), Goods[].class));
			// A new adapter is built and put on the grid instead of updating the old one, so the
			// total listener has to be set again.
			goodsAdapter = new GoodsAdapter(this);
			goodsAdapter.setTotalListener(this);
			goodsAdapter.setGoods(goods);
			((GridView) findViewById(R.id.goods_listview)).setAdapter(goodsAdapter);
			// Runs last, once the adapter holds the returned goods list.
			goodsAdapter.restoreCounts(goods);
		}
	}

	/**
	 * 下单：锁定座位，带上选的卖品；“更多卖品”一行打开更多卖品界面。
	 */
	@Override
	public void onClick(View v) {
		// The more-goods row returns early; the only other view registered here is the confirm
		// button, which places the order.
		if (v.getId() == R.id.moreli) {
			Navigator.toMoreGoods(this);
			return;
		}
		showLoading();
		// Goods come from the adapter's JSON and the promo ids from promoInfo, which are empty
		// strings when no promo applies.
		AccountApi.createOrder(order.show_id, seats, goodsAdapter.toOrderJson(), promoInfo.promo_id, promoInfo.promo_rule_id,
				new OrderCreateCallback(this));
	}

	/**
	 * 下单成功：订单带上订单号和服务器算的价格去支付，本界面关闭。
	 */
	void goToPayment() {
		// Server figures replace the client's: order_money, total_money and total_price all take
		// total_price, replacing the amount computed in onTotalChanged.
		order.order_num = orderCreateResult.order_num;
		order.total_fee = orderCreateResult.total_fee;
		order.total_price = orderCreateResult.total_price;
		order.total_money = orderCreateResult.total_price;
		order.order_money = orderCreateResult.total_price;
		order.ticket_price = orderCreateResult.ticket_price;
		order.goods_price = orderCreateResult.goods_price;
		order.discount_ticket_price = orderCreateResult.discount_ticket_price;
		order.market_total_price = orderCreateResult.market_total_price;
		order.market_ticket_price = orderCreateResult.market_ticket_price;
		order.market_goods_price = orderCreateResult.market_goods_price;
		order.server_time = orderCreateResult.server_time;
		order.order_create_time = orderCreateResult.order_create_time;
		order.is_app_cardPay_verify = orderCreateResult.is_app_cardPay_verify;
		// 会员标志与 OrderPaySuccessActivity.applyOrderCreate 一样固定，下单结果里没有它们。
		order.allow_member = "1";
		order.is_member_only = "0";
		// Only the first bound card is kept; a null or empty list leaves order.bind_cards as it
		// was.
		if (orderCreateResult.bind_cards != null && !orderCreateResult.bind_cards.isEmpty()) {
			order.bind_cards = orderCreateResult.bind_cards.get(0);
		}
		Navigator.toPayOrder(this, order);
		// Finishing removes this screen from the back stack, so going back from payment does not
		// return here.
		finish();
	}

	/**
	 * 下单失败（活动已变）：确定后去掉活动。
	 */
	void showOrderMakeFailureDialog(String message) {
		DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip), message, getString(R.string.common_ok), 0,
				new PromoResetDialogListener(this));
	}

	/**
	 * 去掉活动后按原价重新显示订单。
	 */
	void resetPromo() {
		// Called once the promo is dropped; it only rebinds the current order to the view.
		orderDetailView.bindOrder(order);
	}

	/**
	 * 确认订单超时：回到选座。
	 */
	void showConfirmTimeout() {
		finish();
	}
}
