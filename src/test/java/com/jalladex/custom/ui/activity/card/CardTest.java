/*
 * Exercises the member-card screens against the local server. logIn runs before every test: it
 * logs the sample user in through AccountApi and stores a city and cinema 1001 in preferences,
 * which sets the cinema the screens work with. Tests open MyCardListActivity or call Navigator,
 * then follow the screens with top, which waits until the foreground activity has the wanted
 * class. until waits for asynchronous results and fails with "timed out" after 15 s. Outcomes are
 * checked both on screen and on the server: defaultCard reads the user's cards through AccountApi,
 * and SMS codes come from the inherited server helper.
 */
package com.jalladex.custom.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.jalladex.custom.AppDriver.click;
import static com.jalladex.custom.AppDriver.text;
import static com.jalladex.custom.AppDriver.type;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalladex.custom.AppDriver;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.CardTransactionItem;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.function.BooleanSupplier;

import app.common.JsonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.SessionParser;
import app.ui.CardAccountAdapter;
import util.HashUtils;

/**
 * Member cards (J22) and their recharge (J23), from my cards, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest extends AppTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets a fresh AppDriver.
	 */
	private final AppDriver app = new AppDriver();

	/** The sample user (card 6688001000012345) logs in, at cinema 1001 of Beijing. */
	@Before
	public void logIn() {
		// The reply is awaited to read the session id, which AppContext.login then attaches to
		// later requests.
		AppDriver.Reply login = new AppDriver.Reply();
		AccountApi.login("13800138000", HashUtils.hash("123456"), null, login);
		AppContext.getInstance().login("13800138000", SessionParser.parseSessionId(login.await().result.data),
				new AppDriver.Reply());
		// Only the ids and the cinema name are filled in; the city id is a fixed value.
		City city = new City();
		city.id = "499";
		CinemaData cinema = new CinemaData();
		cinema.id = "1001";
		cinema.name = "星映国际影城（朝阳大悦城店）";
		AppContext.getInstance().preferences.setCity(city);
		AppContext.getInstance().preferences.setCinema(cinema);
	}

	@Test
	public void j22BindCardThenMyCardsStatementDefaultAndDelete() {
		MyCardListActivity list = app.start(MyCardListActivity.class);
		// The sample user starts with exactly one card, so a second card can only come from the
		// bind.
		until(() -> list.cards.size() == 1);
		click(list, R.id.addimage);
		BindMemberCardActivity bind = top(BindMemberCardActivity.class);
		// cinema 1001 asks for the code sent to the card's own mobile
		until(() -> bind.findViewById(R.id.rl_mobile_verify).getVisibility() == View.VISIBLE);
		type(bind, R.id.bind_card_number, "6688001000067890");
		// The code goes to the mobile of the card being bound, not the user's login mobile. The
		// wait ends once the server has recorded it.
		click(bind, R.id.tv_get_code);
		until(() -> server.smsCode("13900139000") != null);
		type(bind, R.id.bind_card_pwd, "888888");
		type(bind, R.id.et_mobile_verify_code, server.smsCode("13900139000"));
		click(bind, R.id.bind_card_complete);
		// The bind screen finishes only after the server accepts the card.
		until(bind::isFinishing);

		// back on my cards, which reloads
		until(() -> list.cards.size() == 2);
		// A balance of 80.00 must appear on the list once the new card is added.
		assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("80.00"));
		ListView cards = (ListView) list.findViewById(R.id.member_card_list);
		// The long click calls the listener directly at position 1, the newly bound card, and
		// confirms the set-default dialog.
		cards.getOnItemLongClickListener().onItemLongClick(cards, null, 1, 1);
		AppDriver.confirm();
		until(() -> list.getString(R.string.card_default_set).equals(ShadowToast.getTextOfLatestToast()));
		// The server, not just the screen, must now hold the new card as default.
		assertEquals("6688001000067890", defaultCard());

		// Position 1 opens the new card's detail; a non-null accountAdapter means its statement
		// has loaded.
		cards.performItemClick(null, 1, 1);
		CardDetailActivity detail = top(CardDetailActivity.class);
		until(() -> detail.accountAdapter != null);
		assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("20.00元"));

		// deleting it in its detail unbinds it on the server
		click(detail, R.id.delete_card);
		// Once the unbind is confirmed, the list reloads to one card and the server's default goes
		// back to the original card.
		AppDriver.confirm();
		until(() -> list.cards.size() == 1);
		assertEquals("6688001000012345", defaultCard());
	}

	@Test
	public void j23RechargeGoesToPayAndItsResult() throws Exception {
		CardRechargeActivity recharge = openRecharge();
		// The pay button repeats the typed amount as it is entered.
		type(recharge, R.id.card_recharge_count_hint, "100");
		assertEquals("确认支付￥100", text(recharge, R.id.card_recharge_complete));
		click(recharge, R.id.card_recharge_complete);
		CardRechargeSuccessActivity result = top(CardRechargeSuccessActivity.class);
		// rechargeOrderId is read after the result screen is on top, by which point the recharge
		// order has been created.
		String orderNo = recharge.memberCard.rechargeOrderId;
		// the helper hands the order to the Alipay client (not installed) on its own thread
		until(() -> String.valueOf(PayTask.lastOrderInfo).contains("out_trade_no=\"" + orderNo + "\""));
		// A non-null orderResult means the order status has been fetched; it is unpaid until the
		// server is notified.
		until(() -> result.orderResult != null);
		assertEquals(result.getString(R.string.card_recharge_unpaid), text(result, R.id.card_order_status));

		// the pay provider reports the payment; a refresh shows it on the card
		new URL("http://api.cinema.example/pay/notify?out_trade_no=" + orderNo).openStream().close();
		// The refresh fetches the status again and shows the paid state and the card's new
		// balance.
		click(result, R.id.order_pay_success_refresh);
		until(() -> result.getString(R.string.card_recharge_paid).equals(text(result, R.id.card_order_status)));
		assertEquals("400.00元", text(result, R.id.card_banlance));
	}

	@Test
	public void statementByYearAndLowestRecharge() {
		CardDetailActivity detail = openDetail();
		CardAccountAdapter statement = detail.accountAdapter;
		// The years come newest first, so 2024 is the last group and 2025 the one before it.
		int years = statement.getGroupCount();
		assertEquals("2024年账户明细", statement.getGroup(years - 1));
		assertEquals("2025年账户明细", statement.getGroup(years - 2));
		// Each entry sits under the year given by the first four characters of its group title.
		for (int g = 0; g < years; g++) {
			for (int c = 0; c < statement.getChildrenCount(g); c++) {
				String year = ((String) statement.getGroup(g)).substring(0, 4);
				assertTrue(((CardTransactionItem) statement.getChild(g, c)).time.startsWith(year));
			}
		}

		// the statement header opens the card's account page: the same years and entries
		detail.accountList.performItemClick(null, 0, 0);
		CardAccountActivity account = top(CardAccountActivity.class);
		until(() -> account.accountAdapter != null);
		// The account page groups hold bare years with the same entry counts as the detail's
		// groups.
		assertEquals(years, account.accountAdapter.getGroupCount());
		for (int g = 0; g < years; g++) {
			assertEquals(((String) statement.getGroup(g)).substring(0, 4), account.accountAdapter.getGroup(g));
			assertEquals(statement.getChildrenCount(g), account.accountAdapter.getChildrenCount(g));
		}
		account.finish();

		click(detail, R.id.recharge_card);
		CardRechargeActivity recharge = top(CardRechargeActivity.class);
		// no more than nine digits
		type(recharge, R.id.card_recharge_count_hint, "99999999999");
		assertEquals("999999999", text(recharge, R.id.card_recharge_count_hint));
		// below the card's lowest amount (50): refused before any request
		type(recharge, R.id.card_recharge_count_hint, "30");
		click(recharge, R.id.card_recharge_complete);
		assertEquals(recharge.getString(R.string.card_recharge_too_small), ShadowToast.getTextOfLatestToast());
		app.settle(500);
		assertSame(recharge, app.top());
		// an amount in yuan and jiao above it goes on to pay
		type(recharge, R.id.card_recharge_count_hint, "50.5");
		click(recharge, R.id.card_recharge_complete);
		assertEquals("50.5元", text(top(CardRechargeSuccessActivity.class), R.id.card_recharge_money));
	}

	@Test
	public void bindRefusals() {
		Navigator.openBindCard(app.start(MyCardListActivity.class), true, false);
		BindMemberCardActivity bind = top(BindMemberCardActivity.class);
		until(() -> bind.findViewById(R.id.rl_mobile_verify).getVisibility() == View.VISIBLE);
		// The empty fields are refused one at a time, in a fixed order: card number, then
		// password, then code.
		click(bind, R.id.bind_card_complete);
		assertEquals(bind.getString(R.string.card_number_not_empty), ShadowToast.getTextOfLatestToast());
		type(bind, R.id.bind_card_number, "6688001000067890");
		click(bind, R.id.bind_card_complete);
		assertEquals(bind.getString(R.string.pwd_not_empty), ShadowToast.getTextOfLatestToast());
		type(bind, R.id.bind_card_pwd, "111111");
		click(bind, R.id.bind_card_complete);
		assertEquals(bind.getString(R.string.code_not_empty), ShadowToast.getTextOfLatestToast());

		// With both a wrong password and a wrong code, the password error is reported first. Only
		// after the password is corrected does the code error appear.
		type(bind, R.id.et_mobile_verify_code, "12345x");
		click(bind, R.id.bind_card_complete);
		until(() -> "会员卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(bind, R.id.bind_card_pwd, "888888");
		click(bind, R.id.bind_card_complete);
		until(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal closes the bind screen.
		assertFalse(bind.isFinishing());
	}

	/** My cards, then the first card's detail (6688001000012345, lowest recharge 50) with its statement. */
	private CardDetailActivity openDetail() {
		MyCardListActivity list = app.start(MyCardListActivity.class);
		// The wait lasts until the card list has loaded at least one card.
		until(() -> !list.cards.isEmpty());
		((ListView) list.findViewById(R.id.member_card_list)).performItemClick(null, 0, 0);
		CardDetailActivity detail = top(CardDetailActivity.class);
		until(() -> detail.accountAdapter != null);
		return detail;
	}

	/** The first card's detail, then its recharge. */
	private CardRechargeActivity openRecharge() {
		click(openDetail(), R.id.recharge_card);
		return top(CardRechargeActivity.class);
	}

	/** The card the server holds as the user's default. */
	private static String defaultCard() {
		AppDriver.Reply reply = new AppDriver.Reply();
		// null is passed as the first argument; the cards come back as a JSON array under
		// card_data.
		AccountApi.getUserCards(null, reply);
		for (JsonElement card : new JsonParser().parse(JsonUtils.getString(reply.await().result.data, "card_data"))
				.getAsJsonArray()) {
			// The default card has is_default "1". The method returns null when no card is marked
			// default.
			if ("1".equals(card.getAsJsonObject().get("is_default").getAsString())) {
				return card.getAsJsonObject().get("card_num").getAsString();
			}
		}
		return null;
	}

	private <T extends Activity> T top(Class<T> type) {
		// The wait lasts until the top activity is an instance of type, then returns it cast to
		// that class.
		until(() -> type.isInstance(app.top()));
		return type.cast(app.top());
	}

	/** Idles the app, following the screens it opens, until done holds (15 s at most). */
	private void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		// done is checked before any settling, so a condition that already holds returns at once.
		// The deadline is asserted on every pass, so a condition still false after 15 s fails the
		// test.
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			app.settle(100);
		}
	}
}
