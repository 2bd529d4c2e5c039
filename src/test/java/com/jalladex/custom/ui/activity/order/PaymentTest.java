/*
 * Drives payment, order result and order list screens against the local server, then checks the
 * results on that server. createOrder makes an unpaid order through AccountApi, and query reads
 * back the order status, card balance or seat status. Before each test, the user logs in, the
 * session id and cinema 1001 are stored on AppContext, the test waits until the pay types are
 * stored, and a bare Activity is started as host for Navigator. Screens are opened from the host
 * with Navigator, and driver.follow and driver.top reach the new screen. After each test, the
 * flags that keep the payment countdown and the result ticker running are cleared.
 */
package com.jalladex.custom.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalladex.custom.AppDriver.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalladex.custom.AppDriver;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import app.common.CommonUtils;
import app.common.JsonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.SessionParser;
import app.ui.OrderDetailAdapter;
import app.ui.OrderDetailView;
import util.HashUtils;

/**
 * Payment (card, online, coupons), the order result and the order list, against the local server.
 * Orders are created on the server for tomorrow's 11:00 show in hall 2 of cinema 1001 (45 元 a seat;
 * the user's card there takes 80%).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTest {

	/**
	 * Show key made of cinema 1001, 202, tomorrow's date in BASIC_ISO_DATE form (yyyyMMdd) and
	 * 1100. The date is worked out on each run, so the show is always the next day.
	 */
	private static final String SHOW = "1001-202-" + LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "-1100";
	/**
	 * The member card number used when orders are paid directly through AccountApi.payOrder,
	 * without a screen.
	 */
	private static final String CARD = "6688001000012345";
	/**
	 * One driver per test instance. stopThreads walks the activities it recorded.
	 */
	private final AppDriver driver = new AppDriver();
	/**
	 * Plain activity that Navigator starts the screens under test from.
	 */
	private Activity host;

	/** Logged in, cinema 1001 chosen, the pay types of the start's version check stored. */
	@Before
	public void logIn() {
		AppDriver.Reply login = new AppDriver.Reply();
		// The password is sent as its HashUtils hash, the same hash used when paying by card
		// below.
		AccountApi.login("13800138000", HashUtils.hash("123456"), null, login);
		AppContext.getInstance().session.setSessionId(SessionParser.parseSessionId(login.await().result.data));
		AppDriver.Reply cinema = new AppDriver.Reply();
		AccountApi.getCinemaDetail("1001", cinema);
		// The cinema_data part of the cinema detail reply is parsed into a CinemaData and kept on
		// the session.
		AppContext.getInstance().session.cinema = JsonUtils.fromJson(
				JsonUtils.getString(cinema.await().result.data, "cinema_data"), CinemaData.class);
		// Polls in 100 ms steps until the pay type list is filled, so the payment screen has its
		// pay types when it opens.
		while (AppContext.getInstance().preferences.getPayTypeList().isEmpty()) {
			driver.settle(100);
		}
		host = driver.start(Activity.class);
	}

	/** The countdown and refresh threads of the screens the test opened end with it. */
	@After
	public void stopThreads() {
		// Only these two screen types run loop threads. Clearing their flags lets the threads end.
		for (Activity activity : driver.activities) {
			if (activity instanceof OrderPaymentActivity) {
				((OrderPaymentActivity) activity).countingDown = false;
			} else if (activity instanceof OrderPaySuccessActivity) {
				((OrderPaySuccessActivity) activity).tickerRunning = false;
			}
		}
	}

	/** An unpaid order made on the server: its create-order reply as the Order payment reads. */
	private static Order createOrder(String seats, String goods) {
		AppDriver.Reply reply = new AppDriver.Reply();
		AccountApi.createOrder(SHOW, seats, goods, "", "", reply);
		reply.await();
		// The server's message becomes the assertion message when creating the order fails.
		assertTrue(reply.result.message, reply.result.isSuccess());
		JsonObject data = new JsonParser().parse(reply.result.data).getAsJsonObject();
		// bind_cards is a JSON array, but Order.bind_cards holds one MemberCard. The array is
		// taken out before parsing, and only its first card is set.
		JsonArray cards = data.remove("bind_cards").getAsJsonArray();
		Order order = JsonUtils.fromJson(data.toString(), Order.class);
		order.bind_cards = JsonUtils.fromJson(cards.get(0).toString(), MemberCard.class);
		return order;
	}

	/**
	 * follow moves the driver onto the screen that toPayOrder started, and the wait lets its card
	 * list load.
	 */
	private OrderPaymentActivity openPayment(Order order) {
		Navigator.toPayOrder(host, order);
		driver.follow();
		driver.settle(1000);
		return (OrderPaymentActivity) driver.top();
	}

	/**
	 * Picks the request by URL constant. Any other URL asks for the seat map of SHOW. orderNum is
	 * used only for the status query. Returns the reply's data object.
	 */
	private static JsonObject query(String url, String orderNum) {
		AppDriver.Reply reply = new AppDriver.Reply();
		if (url.equals(AccountApi.ORDER_STATUS)) {
			AccountApi.queryOrderStatus(orderNum, "ticket", reply);
		} else if (url.equals(AccountApi.USER_CARDS)) {
			AccountApi.getUserCards("1001", reply);
		} else {
			AccountApi.getSeatMap(SHOW, "", reply);
		}
		return new JsonParser().parse(reply.await().result.data).getAsJsonObject();
	}

	private static String orderStatus(String orderNum) {
		return query(AccountApi.ORDER_STATUS, orderNum).get("order_status").getAsString();
	}

	/**
	 * Balance of the first card in card_data for cinema 1001. BigDecimal.equals also compares
	 * scale, so the server's text such as "100.00" must keep two decimals for the subtraction
	 * check below to pass.
	 */
	private static BigDecimal balance() {
		return new BigDecimal(query(AccountApi.USER_CARDS, null).getAsJsonArray("card_data").get(0).getAsJsonObject()
				.get("balance").getAsString());
	}

	/**
	 * Returns null when the seat map has no seat with that id.
	 */
	private static String seatStatus(String seat) {
		for (JsonElement e : query(AccountApi.SEAT_MAP, null).getAsJsonObject("play_data").getAsJsonArray("seat_data")) {
			if (e.getAsJsonObject().get("seat_id").getAsString().equals(seat)) {
				return e.getAsJsonObject().get("status").getAsString();
			}
		}
		return null;
	}

	/**
	 * Presses the dialog's positive button, then waits for the server round trip that follows.
	 */
	private void confirm(android.app.Dialog dialog) {
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		driver.settle(1000);
	}

	@Test
	public void memberCardPaysTheOrderAndTheResultShowsItsQrCode() throws Exception {
		Order order = createOrder("1-1,1-2", "");
		BigDecimal before = balance();
		OrderPaymentActivity pay = openPayment(order);
		// Two seats at 45 元 each give 90.00 before a card is chosen.
		assertEquals("90.00", text(pay, R.id.order_payment_price));
		ViewGroup cards = (ViewGroup) pay.findViewById(R.id.ll_card_parent);
		assertEquals(1, cards.getChildCount());

		cards.getChildAt(0).performClick();
		driver.settle(1000);
		// Choosing the card gives 80% of 90.00, which is 72.00, and the confirm button shows the
		// same amount.
		assertEquals("72.00", text(pay, R.id.order_payment_price));
		assertEquals("确认支付¥72.00", text(pay, R.id.order_payment_card_confirm));
		((EditText) pay.findViewById(R.id.et_password)).setText("123456");
		pay.findViewById(R.id.order_payment_card_confirm).performClick();
		confirm(pay.cardDialog);

		assertTrue(pay.isFinishing());
		OrderPaySuccessActivity result = (OrderPaySuccessActivity) driver.top();
		// The server marks the order paid with status 1, and the card loses exactly 72.00.
		assertEquals("1", orderStatus(order.order_num));
		assertEquals(before.subtract(new BigDecimal("72.00")), balance());
		assertEquals(View.VISIBLE, result.findViewById(R.id.mqrcode).getVisibility());
		assertNotNull(((ImageView) result.findViewById(R.id.mqrcode)).getDrawable());
		assertTrue(text(result, R.id.qpcode).startsWith("取票码："));
		// saved to the external storage of the test's own sandbox
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		result.findViewById(R.id.order_pay_success_save).performClick();
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		List<Intent> broadcasts = shadowOf(result.getApplication()).getBroadcastIntents();
		// A successful save ends with a media scanner broadcast for the new picture file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

		// a file where its folder should be: nothing is written, so no toast and no gallery scan
		File folder = new File(OrderPaySuccessActivity.getStorageRoot() + result.getString(R.string.app_name));
		for (File saved : folder.listFiles()) {
			saved.delete();
		}
		assertTrue(folder.delete() && folder.createNewFile());
		// Counts taken before the second save, so the checks below can show that it added neither
		// a toast nor a broadcast.
		int toasts = ShadowToast.shownToastCount(), scans = broadcasts.size();
		result.findViewById(R.id.order_pay_success_save).performClick();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(scans, shadowOf(result.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void unpaidOrderPaysAgainOrIsCancelledAndItsSeatsAreFree() {
		// Two seats and goods "g11:1", which shows as one large popcorn. Creating the order moves
		// seat 2-1 to status 1.
		Order order = createOrder("2-1,2-2", "g11:1");
		assertEquals("1", seatStatus("2-1"));
		// Flag "0" opens the result screen for an unpaid order: the pay-again bar is shown and no
		// QR code.
		Navigator.openOrder(host, order, "0");
		driver.follow();
		driver.settle(1000);
		OrderPaySuccessActivity detail = (OrderPaySuccessActivity) driver.top();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.re_paying).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.mqrcode).getVisibility());
		assertEquals("(1份)", text(detail, R.id.goodsnum));
		List<String> texts = AppDriver.texts(detail.findViewById(R.id.layout_content));
		assertTrue(texts.contains("爆米花（大）"));
		assertTrue(texts.toString(), texts.contains("订单状态：待支付"));

		detail.findViewById(R.id.order_pay_success_contact).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The dial intent carries both cinema numbers joined by a comma.
		assertEquals("tel:010-85551234,010-85551235", call.getDataString());

		detail.findViewById(R.id.order_paying_go).performClick();
		driver.settle(1000);
		OrderPaymentActivity payment = (OrderPaymentActivity) driver.top();
		assertEquals(order.order_num, payment.order.order_num);
		// Back on the payment screen asks first. Confirming closes it and returns to the order
		// detail.
		payment.onBackPressed();
		confirm(payment.dialog);
		assertTrue(payment.isFinishing());

		detail.findViewById(R.id.order_paying_cancel).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(detail.isFinishing());
		// Cancelling sets the order to status 4 and frees both seats to status 0.
		assertEquals("4", orderStatus(order.order_num));
		assertEquals("0", seatStatus("2-1"));
		assertEquals("0", seatStatus("2-2"));
	}

	@Test
	public void orderListShowsThePayingOrderAndTheFinishedOnes() {
		Order paid = createOrder("6-1", "");
		AppDriver.Reply pay = new AppDriver.Reply();
		// Pays the first order by card at 36.00, which is 80% of one 45 元 seat.
		AccountApi.payOrder(paid.order_num, CARD, HashUtils.hash("123456"), "", "", "36.00", pay);
		assertTrue(pay.await().result.isSuccess());
		Order cancelled = createOrder("6-2", "");
		Order paying = createOrder("6-3", "");

		Navigator.openOrders(host);
		driver.follow();
		driver.settle(1000);
		OrderListActivity list = (OrderListActivity) driver.top();
		// The last order made, 6-3, is shown as the paying order and is also kept in the static
		// currentOrder.
		assertEquals(paying.order_num, OrderListActivity.currentOrder.order_num);
		assertTrue(AppDriver.texts(list.findViewById(R.id.mypayinglayout)).contains(paying.movie_name));
		ListView finished = (ListView) list.findViewById(R.id.order_finished_list);
		String paidStatus = null, cancelledStatus = null;
		for (int i = 0; i < finished.getAdapter().getCount(); i++) {
			Order o = (Order) finished.getAdapter().getItem(i);
			// Each row is built with a null convertView, and its texts are joined into one string
			// for the contains checks.
			String status = AppDriver.texts(finished.getAdapter().getView(i, null, finished)).toString();
			if (o.order_num.equals(paid.order_num)) {
				paidStatus = status;
			} else if (o.order_num.equals(cancelled.order_num)) {
				cancelledStatus = status;
			}
		}
		assertTrue(paidStatus, paidStatus.contains("出票成功"));
		assertTrue(cancelledStatus, cancelledStatus.contains("出票失败"));

		list.findViewById(R.id.mypayinglayout).performClick();
		driver.settle(1000);
		// Tapping the paying order opens its result screen with flag "0", the unpaid view.
		assertEquals("0", ((OrderPaySuccessActivity) driver.top()).flag);
	}

	@Test
	public void couponsLowerThePriceToZeroAndOnlinePaymentStaysUnpaid() {
		Order order = createOrder("4-1,4-2", "");
		OrderPaymentActivity pay = openPayment(order);

		// Pager page 1 is online payment and page 2 is coupons. Changing pages without animation
		// needs only a short wait.
		pay.pager.setCurrentItem(1, false);
		driver.settle(300);
		pay.findViewById(R.id.order_payment_online_confirm).performClick();
		confirm(pay.dialog);
		// the helper hands the order to the Alipay client, which is not installed
		for (int i = 0; i < 50 && !String.valueOf(PayTask.lastOrderInfo).contains(order.order_num); i++) {
			driver.settle(100); // the client is called on its own thread
		}
		assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.contains("out_trade_no=\"" + order.order_num + "\""));
		// Starting online payment sets status 3 on the server, not 1, because no payment
		// completes.
		assertEquals("3", orderStatus(order.order_num));

		pay.pager.setCurrentItem(2, false);
		driver.settle(300);
		EditText input = (EditText) pay.findViewById(R.id.order_payment_coupon_input);
		input.setText("880200001");
		pay.findViewById(R.id.order_payment_coupon_add_btn).performClick();
		driver.settle(1000);
		// After the first coupon, 70 of the 90 元 is left, and the main price shows 70.00.
		assertEquals("还需支付 ：70元", text(pay, R.id.order_payment_coupon_left_to_pay_price));
		assertEquals("70.00", text(pay, R.id.order_payment_price));
		for (String coupon : new String[] { "880100001", "880100002" }) {
			input.setText(coupon);
			pay.findViewById(R.id.order_payment_coupon_add_btn).performClick();
			driver.settle(1000);
		}
		assertEquals("确认支付¥0元", text(pay, R.id.order_payment_coupon_confirm));
		// untick and tick again the first row, then the second: the order pays with the same three
		for (int row : new int[] { 0, 0, 1, 1 }) {
			couponBox(pay, row).performClick();
			driver.settle(1000);
		}
		assertEquals("确认支付¥0元", text(pay, R.id.order_payment_coupon_confirm));
		pay.findViewById(R.id.order_payment_coupon_confirm).performClick();
		confirm(pay.dialog);
		assertEquals("1", orderStatus(order.order_num));
		assertTrue(driver.top() instanceof OrderPaySuccessActivity);
	}

	private static CheckBox couponBox(Activity pay, int row) {
		ViewGroup rows = (ViewGroup) pay.findViewById(R.id.order_payment_coupon_info_layout);
		return (CheckBox) rows.getChildAt(row).findViewById(R.id.couple_use);
	}

	@Test
	public void aCouponTheServerRefusesOnTickStaysUnticked() {
		// A one-seat order, so a coupon limit counted against the seats can be reached.
		OrderPaymentActivity pay = openPayment(createOrder("3-1", ""));
		pay.pager.setCurrentItem(2, false);
		driver.settle(300);
		EditText input = (EditText) pay.findViewById(R.id.order_payment_coupon_input);
		for (String coupon : new String[] { "880200001", "880100001" }) {
			input.setText(coupon);
			pay.findViewById(R.id.order_payment_coupon_add_btn).performClick();
			driver.settle(1000);
		}
		// Row 1's box is toggled before the third coupon is added.
		couponBox(pay, 1).performClick();
		driver.settle(1000);
		input.setText("880100002");
		pay.findViewById(R.id.order_payment_coupon_add_btn).performClick();
		driver.settle(1000);
		// a second exchange coupon for one seat is refused: the tapped row goes back to unticked
		couponBox(pay, 1).performClick();
		driver.settle(1000);
		assertEquals("兑换券数量不能超过购票数量", ShadowToast.getTextOfLatestToast());
		assertFalse(couponBox(pay, 1).isChecked());
		assertTrue(couponBox(pay, 2).isChecked());
		// Each coupon row is tagged with its coupon number. Row 2 is the coupon added last.
		assertEquals("880100002", ((ViewGroup) pay.findViewById(R.id.order_payment_coupon_info_layout)).getChildAt(2).getTag());
	}

	@Test
	public void aRecreatedPaymentScreenStillPaysOnline() {
		OrderPaymentActivity pay = openPayment(createOrder("5-2", ""));
		pay.pager.setCurrentItem(1, false);
		driver.settle(300);
		// recreate returns a new activity instance, and the old reference is replaced so the
		// checks read the new screen.
		pay = (OrderPaymentActivity) driver.recreate(pay);
		driver.settle(1000);
		pay.findViewById(R.id.order_payment_online_confirm).performClick();
		// The online confirm dialog opens after recreation, so the online page still works.
		assertTrue(pay.dialog.isShowing());
		// back on the card tab, the restored card page lists the cards
		pay.pager.setCurrentItem(0, false);
		driver.settle(1000);
		assertEquals(1, ((ViewGroup) pay.findViewById(R.id.ll_card_parent)).getChildCount());
	}

	@Test
	public void anOrderCardBoundAgainShowsOnlyTheNewOrder() {
		Order order = createOrder("3-2", "g11:1");
		AppDriver.Reply payment = new AppDriver.Reply();
		// Paid without going through the screens. The reply data is the paid order, parsed twice
		// below.
		AccountApi.payOrder(order.order_num, CARD, HashUtils.hash("123456"), "", "", "", payment);
		String paid = payment.await().result.data;
		// the list's card reused for the same order without goods and without a QR payload
		Order other = JsonUtils.fromJson(paid, Order.class);
		other.goods_info = null;
		other.qrcode = "";
		OrderDetailAdapter adapter = new OrderDetailAdapter(host);
		adapter.setItems(Arrays.asList(JsonUtils.fromJson(paid, Order.class), other));
		// One holder is bound twice. The second binding has to clear the goods row and the QR
		// image left by the first.
		OrderDetailView card = adapter.onCreateViewHolder(null, 0);
		adapter.onBindViewHolder(card, 0);
		assertEquals(1, ((ViewGroup) card.itemView.findViewById(R.id.order_detail_goods_layout)).getChildCount());
		adapter.onBindViewHolder(card, 1);
		assertEquals(0, ((ViewGroup) card.itemView.findViewById(R.id.order_detail_goods_layout)).getChildCount());
		assertNull(((ImageView) card.itemView.findViewById(R.id.order_detail_qrcode)).getDrawable());
	}

	@Test
	public void moneyShowsEveryFen() {
		// Fractions keep both decimal places, as in 0.29, while a whole amount such as 12.0 shows
		// as 12.
		assertEquals("0.29", CommonUtils.formatMoney(0.29));
		assertEquals("12", CommonUtils.formatMoney(12.0));
	}

	@Test
	public void paymentTimesOutAfterFifteenMinutesAndTheResultFollowsTheStatus() {
		Order order = createOrder("5-1", "");
		// The create time is set to 15 minutes minus 1 s before server_time, so about one second
		// is left. For example, a server_time of 10000 gives 10000 − 900 + 1 = 9101.
		order.order_create_time = String.valueOf(Long.parseLong(order.server_time) - 15 * 60 + 1);
		OrderPaymentActivity pay = openPayment(order);
		assertTrue(text(pay, R.id.nav_right).startsWith("[00:0"));
		driver.settle(1500);
		// After the wait, the countdown reads [00:00] and the timeout dialog is showing.
		// Confirming it closes the screen.
		assertEquals("[00:00]", text(pay, R.id.nav_right));
		confirm(pay.dialog);
		assertTrue(pay.isFinishing());

		// pending: refresh is offered and locked for 10 s after a tap
		Navigator.openOrder(host, order, "2");
		driver.follow();
		driver.settle(1000);
		OrderPaySuccessActivity pending = (OrderPaySuccessActivity) driver.top();
		assertEquals(View.GONE, pending.findViewById(R.id.order_pay_success_save).getVisibility());
		pending.findViewById(R.id.order_pay_success_refresh).performClick();
		driver.settle(500);
		assertEquals("刷新(9)", text(pending, R.id.order_pay_success_refresh));

		// cancelled: failure, neither save nor refresh
		AppDriver.Reply cancel = new AppDriver.Reply();
		// Cancelled on the server first, so the screen opened with flag "1" reads status 4 into
		// its order and hides both save and refresh.
		AccountApi.cancelOrder(order.order_num, order.id, "1", cancel);
		assertTrue(cancel.await().result.isSuccess());
		Navigator.openOrder(host, order, "1");
		driver.follow();
		driver.settle(1000);
		OrderPaySuccessActivity failed = (OrderPaySuccessActivity) driver.top();
		assertEquals("4", failed.order.order_status);
		assertEquals(View.GONE, failed.findViewById(R.id.order_pay_success_save).getVisibility());
		assertEquals(View.GONE, failed.findViewById(R.id.order_pay_success_refresh).getVisibility());
	}
}
