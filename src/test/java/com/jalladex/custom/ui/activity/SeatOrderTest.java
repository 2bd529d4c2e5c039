/*
 * Drives seat selection and ordering end to end under Robolectric against the local test server.
 * openSeats logs in through AccountApi, loads cinema 1001's detail and play list, takes the first
 * show of the movie's second listed day and opens SeatActivity through Navigator, then waits until
 * the seat map is built. The tests pick seats by sending touches at a seat's grid cell, and check
 * the selection bar, the goods and total on OrderConfirmActivity, the payment intent, and the seat
 * states the server reports afterwards. openSeats must run first in each test, because the later
 * steps read SeatActivity.movie and SeatActivity.currentShow statically and rely on the session it
 * sets up.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.AppDriver;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.net.entity.SeatMapData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.JsonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.SessionParser;
import util.HashUtils;

/**
 * Seats (J11) and the order with goods (J12), logged in, on tomorrow's first show of cinema 1001's
 * first movie.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatOrderTest extends AppTest {

	/**
	 * JUnit creates a new test instance for each test method, so each test drives its own
	 * AppDriver.
	 */
	private final AppDriver driver = new AppDriver();

	/**
	 * Logs in, makes 1001 the app's cinema, and opens the seat screen as a showtime on home does;
	 * closed: the cinema's can_sell_minutes reaches just past that show's start, so its online sales have closed.
	 */
	private SeatActivity openSeats(boolean closed) {
		// The reply is awaited so its data can be parsed for the session id, which
		// AppContext.login then attaches to every later request; the reply passed to
		// AppContext.login itself is never awaited.
		AppDriver.Reply login = new AppDriver.Reply();
		AccountApi.login("13800138000", HashUtils.hash("123456"), null, login);
		AppContext.getInstance().login("13800138000", SessionParser.parseSessionId(login.await().result.data), new AppDriver.Reply());
		AppDriver.Reply detail = new AppDriver.Reply();
		AccountApi.getCinemaDetail("1001", detail);
		// The parsed CinemaData becomes the session's cinema. The closed branch below edits this
		// same object, so that change reaches the session before the seat screen opens.
		CinemaData cinema = JsonUtils.fromJson(JsonUtils.getString(detail.await().result.data, "cinema_data"), CinemaData.class);
		AppContext.getInstance().session.cinema = cinema;
		AppDriver.Reply plays = new AppDriver.Reply();
		AccountApi.getPlayInfos("1001", "3.0", plays);
		// [0] takes the first movie the server lists for the cinema.
		PlayInfo movie = JsonUtils.fromJson(JsonUtils.getString(plays.await().result.data, "movie_data"), PlayInfo[].class)[0];
		// Requires at least two listed days, with at least one show on the second day; index 1 is
		// the day the class comment calls tomorrow.
		ShowInfo show = movie.shows.get(movie.days.get(1).show_date).get(0);
		if (closed) {
			// Joining the two fields with "T" builds an ISO local date-time, so show_date must be
			// yyyy-MM-dd and start_time must be HH:mm or HH:mm:ss.
			LocalDateTime start = LocalDateTime.parse(show.show_date + "T" + show.start_time);
			// toMinutes truncates, and the +1 pushes the sale window one minute past the start.
			// Example: now 20:30 with the show at 10:00 tomorrow gives 810 minutes, stored as
			// "811".
			cinema.can_sell_minutes = String.valueOf(Duration.between(LocalDateTime.now(), start).toMinutes() + 1);
		}
		// A bare Activity is only the launching context, standing in the role of home.
		Activity home = driver.start(Activity.class);
		Navigator.openSeat(home, cinema, show, movie);
		// A non-null seatMapParams marks the seat map as built; the SeatActivity type check alone
		// would pass before the map request returns.
		settleUntil(() -> driver.top() instanceof SeatActivity && ((SeatActivity) driver.top()).seatMapParams != null);
		return (SeatActivity) driver.top();
	}

	/**
	 * Polls in 200 ms settle steps for up to 15 s of wall time. It never fails on timeout, so the
	 * cast or assertion that follows reports the failure instead.
	 */
	private void settleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			driver.settle(200);
		}
		// one more round for the layout of what just came
		driver.settle(200);
	}

	/** The index-th seat with that status ("0" free, "1" sold). */
	private static SeatMapData.Seat seat(SeatActivity activity, String status, int index) {
		// Collects matches in seat_data order and throws IndexOutOfBoundsException when fewer than
		// index+1 seats have that status.
		List<SeatMapData.Seat> seats = new ArrayList<SeatMapData.Seat>();
		for (SeatMapData.Seat seat : activity.seatMapData.seat_data) {
			if (seat.status.equals(status)) {
				seats.add(seat);
			}
		}
		return seats.get(index);
	}

	private static void tap(SeatActivity activity, SeatMapData.Seat seat) {
		View view = activity.seatMapParams.seatView;
		// The cell size comes from width and column count only, and is used for y as well, so
		// square cells are assumed. Example: width 1000 and 20 columns give 50.
		float cell = (float) view.getWidth() / Integer.parseInt(activity.seatMapData.column_count);
		// Seat coordinates are 1-based, so subtracting 0.5 lands in the cell's centre. With a cell
		// of 50, seat x=3, y=2 is touched at (125, 75).
		float x = (Integer.parseInt(seat.x) - 0.5f) * cell;
		float y = (Integer.parseInt(seat.y) - 0.5f) * cell;
		// A DOWN followed by an UP at the same point is read as a tap; both events carry time 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the main-looper work the tap posted, so the selection has changed before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Advances the main looper in 100 ms steps until an activity start is recorded. It returns
	 * null after 15 s, and the caller then fails on getComponent.
	 */
	private static Intent next(Activity activity) {
		long end = System.currentTimeMillis() + 15000;
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return intent;
	}

	@Test
	public void seatMapFromTheServerAndTwoSeatsPickedAndClosedShowsNotListed() {
		// closed=true makes the opened show fall inside the closed sale window.
		SeatActivity seats = openSeats(true);
		List<String> listed = new ArrayList<String>();
		for (ShowInfo show : seats.showList) {
			listed.add(show.show_id);
		}
		// The opened (first) show of that day must be left out of the show list, while the day's
		// second show stays in; this needs at least two shows on that day.
		List<ShowInfo> day = SeatActivity.movie.shows.get(SeatActivity.currentShow.show_date);
		assertFalse(listed.contains(day.get(0).show_id));
		assertTrue(listed.contains(day.get(1).show_id));
		// The first text in the seat map layout is the screen label built from the hall name.
		assertEquals(seats.seatMapData.hall_name + " 银幕", AppDriver.texts(seats.seatMapLayout).get(0));
		SeatMapData.Seat a = seat(seats, "0", 0);
		SeatMapData.Seat b = seat(seats, "0", 1);
		tap(seats, a);
		tap(seats, b);
		// The bar lists each picked seat's toString in tap order, then the count and formatted
		// total, then the confirm label. Example: price "35" gives formatAmount(70).
		float price = Float.parseFloat(seats.seatMapData.price);
		assertEquals(Arrays.asList(a.toString(), b.toString(), "2张  ¥" + util.OrderStatusUtil.formatAmount(2 * price), "确认选座"),
				AppDriver.texts(seats.selectedLayout));
	}

	@Test
	public void orderWithGoodsLocksTheSeatsAndOpensPayment() {
		SeatActivity seats = openSeats(false);
		SeatMapData.Seat a = seat(seats, "0", 0);
		SeatMapData.Seat b = seat(seats, "0", 1);
		tap(seats, a);
		tap(seats, b);
		// Confirming the seats raises a dialog; accepting it leads to the order screen.
		seats.findViewById(R.id.seat_confirm_btn).performClick();
		AppDriver.confirm();
		// The grid only gets children once the goods list has loaded, so the wait includes that
		// request.
		settleUntil(() -> driver.top() instanceof OrderConfirmActivity
				&& ((GridView) driver.top().findViewById(R.id.goods_listview)).getChildCount() > 0);
		OrderConfirmActivity confirm = (OrderConfirmActivity) driver.top();
		GridView grid = (GridView) confirm.findViewById(R.id.goods_listview);

		// 选购卖品 → the goods screen: one of the second goods, back into the order
		confirm.findViewById(R.id.order_detail_select_goods_layout).performClick();
		settleUntil(() -> driver.top() instanceof GoodsActivity
				&& ((ListView) driver.top().findViewById(R.id.goods_listview)).getChildCount() > 1);
		GoodsActivity goodsScreen = (GoodsActivity) driver.top();
		View second = ((ListView) goodsScreen.findViewById(R.id.goods_listview)).getChildAt(1);
		// One tap on plus adds a single unit of the second goods item.
		second.findViewById(R.id.list_item_goods_plus).performClick();
		float secondPrice = Float.parseFloat(((TextView) second.findViewById(R.id.list_item_goods_price)).getText().toString());
		goodsScreen.findViewById(R.id.goods_confirm).performClick();
		// Hands the goods screen's result code and intent back to the confirm screen, as a return
		// from the goods screen would.
		shadowOf(confirm).receiveResult(goodsScreen.getIntent(), shadowOf(goodsScreen).getResultCode(), shadowOf(goodsScreen).getResultIntent());
		// A second grid row appears once the chosen goods item is added to the order, and it shows
		// a count of 1.
		settleUntil(() -> grid.getChildCount() > 1);
		assertEquals("1", ((TextView) grid.getChildAt(1).findViewById(R.id.list_item_goods_count)).getText().toString());

		// 更多卖品 lists the same goods
		confirm.findViewById(R.id.moreli).performClick();
		// The wait ends once the more-goods list has as many rows as the order's goods grid.
		settleUntil(() -> driver.top() instanceof MoreActivity
				&& ((ListView) driver.top().findViewById(R.id.morelv)).getChildCount() == grid.getChildCount());
		assertEquals(grid.getChildCount(), ((ListView) driver.top().findViewById(R.id.morelv)).getChildCount());
		// Finishing MoreActivity puts the confirm screen back on top.
		driver.top().finish();

		View goods = grid.getChildAt(0);
		// Plus, plus, minus leaves one unit of the first goods item.
		goods.findViewById(R.id.list_item_goods_plus).performClick();
		goods.findViewById(R.id.list_item_goods_plus).performClick();
		goods.findViewById(R.id.list_item_goods_minus).performClick();
		float goodsPrice = Float.parseFloat(((TextView) goods.findViewById(R.id.list_item_goods_price)).getText().toString());
		// Two seats plus one of each goods item. Example: seat 35, first goods 20, second goods 15
		// give 105.
		float total = 2 * Float.parseFloat(seats.seatMapData.price) + goodsPrice + secondPrice;
		// Lets the posted total update run before the screen text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppDriver.texts(confirm.rootView).contains(util.OrderStatusUtil.formatAmount(total)));

		confirm.findViewById(R.id.order_confirm_btn).performClick();
		Intent pay = next(confirm);
		assertEquals("com.jalladex.custom.ui.activity.order.OrderPaymentActivity", pay.getComponent().getClassName());
		Order order = (Order) pay.getSerializableExtra("ORDER");
		assertFalse(order.order_num.isEmpty());
		// Compared as floats, with a 0.001 tolerance for rounding.
		assertEquals(total, Float.parseFloat(order.total_money), 0.001);
		// seat_info joins the two seats' toString with a comma, in the order they were tapped.
		assertEquals(a + "," + b, order.seat_info);

		// A fresh seat map from the server shows whether the order locked the seats; both picked
		// seats must now report status "1".
		AppDriver.Reply map = new AppDriver.Reply();
		AccountApi.getSeatMap(SeatActivity.currentShow.show_id, "3.0", map);
		SeatMapData held = JsonUtils.fromJson(JsonUtils.getString(map.await().result.data, "play_data"), SeatMapData.class);
		for (SeatMapData.Seat seat : held.seat_data) {
			if (seat.seat_id.equals(a.seat_id) || seat.seat_id.equals(b.seat_id)) {
				assertEquals("1", seat.status);
			}
		}
	}

	@Test
	public void soldSeatsTheSeatLimitBestSeatsAndLogin() {
		SeatActivity seats = openSeats(false);
		// A sold seat ignores taps, so nothing gets selected.
		tap(seats, seat(seats, "1", 0));
		assertTrue(seats.seatMapParams.selectSeatArray.isEmpty());

		int max = Integer.parseInt(seats.seatMapData.allow_buy_seat_num);
		// The loop makes max+1 taps (i runs 0..max inclusive). The last one is refused with the
		// limit dialog, and the count stays at max.
		for (int i = 0; i <= max; i++) {
			tap(seats, seat(seats, "0", i));
		}
		assertEquals(max, seats.seatMapParams.selectSeatArray.size());
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("每单最多可选" + max + "个座位", shadowOf(limit).getMessage().toString());
		// Tapping an already selected seat deselects it.
		tap(seats, seat(seats, "0", 0));
		assertEquals(max - 1, seats.seatMapParams.selectSeatArray.size());

		// "2人": two free seats side by side in one row
		((ViewGroup) seats.recommendLayout).getChildAt(2).performClick();
		List<SeatMapData.Seat> best = seats.seatMapParams.selectSeatArray;
		assertEquals(2, best.size());
		// The same y and x values one apart mean the two seats sit side by side in one row.
		assertEquals(best.get(0).y, best.get(1).y);
		assertEquals(Integer.parseInt(best.get(0).x) + 1, Integer.parseInt(best.get(1).x));
		assertEquals("0", best.get(0).status);

		// Once logged out, the same option opens the login screen instead of picking seats.
		AppContext.getInstance().logout();
		((ViewGroup) seats.recommendLayout).getChildAt(2).performClick();
		assertEquals("com.jalladex.custom.ui.activity.logon.LogonActivity",
				shadowOf(seats).getNextStartedActivity().getComponent().getClassName());
	}
}
