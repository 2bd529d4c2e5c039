/*
 * Tests the promotion list and detail screens and the theme colour editor against the local
 * server, driving the app through AppDriver. chooseCinema writes the cinema into both the
 * preferences and the session, because the list reads the session's cinema and shows a hint when
 * it is null. title and navColor read a BaseActivity's title bar. pull fakes a drag that starts
 * pull-to-refresh, and openEditor reaches the colour editor from home. A theme change is saved
 * through ColorTheme and checked on screens opened after it.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalladex.custom.AppDriver;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ColorTheme;
import com.jalladex.custom.color.SettingColorActivity;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.AutoScrollViewPager;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;


/**
 * Promotions of the chosen cinema with the advert banner, the promotion page and its JS bridge
 * (J24), and the theme colours with their editor (J25), against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest extends AppTest {


	/** The city and cinema the choosers left as the app's. */
	private static void chooseCinema(String id) {
		// Only the cinema id is set; the name stays unset.
		City city = new City();
		city.id = "499";
		city.name = "北京市";
		CinemaData cinema = new CinemaData();
		cinema.id = id;
		AppContext.getInstance().preferences.setCity(city);
		AppContext.getInstance().preferences.setCinema(cinema);
		// The session copies matter as well as the preferences: with no session cinema the list
		// shows the empty hint, as the last test checks.
		AppContext.getInstance().session.city = city;
		AppContext.getInstance().session.cinema = cinema;
	}

	private static String title(BaseActivity activity) {
		return ((TextView) activity.titleBar.findViewById(R.id.nav_bar_title)).getText().toString();
	}

	private static int navColor(BaseActivity activity) {
		// The first child of the bar must have a ColorDrawable background, or the cast fails; its
		// colour is the one the theme applied.
		return ((ColorDrawable) activity.titleBar.getChildAt(0).getBackground()).getColor();
	}

	/**
	 * Drags down at x 50, from y 20 to 700, then releases at 700, which is far enough to start a
	 * refresh, as checked at 441.
	 */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { 20, 300, 700, 700 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// All four events share downTime t, and their event times step by 20 ms.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
		}
	}

	/** Home's 我的 tab, then the personal center's colour row. */
	private static SettingColorActivity openEditor(AppDriver driver, HomePageActivity home) {
		home.findViewById(R.id.li_mine).performClick();
		// Each settle lets the newly opened screen start before the next lookup.
		driver.settle(300);
		driver.top().findViewById(R.id.rl_setting_color).performClick();
		driver.settle(300);
		return (SettingColorActivity) driver.top();
	}

	@Test
	public void promotionsListWithBannerRefreshAndOpenPageWhoseBridgeSwitchesCinema() throws Exception {
		chooseCinema("1002");
		AppDriver driver = new AppDriver();
		driver.start(HomePageActivity.class).findViewById(R.id.li_discound).performClick();
		driver.settle(2000);
		PromotionListActivity list = (PromotionListActivity) driver.top();
		PullToRefreshListView pullView = (PullToRefreshListView) list.findViewById(R.id.promotion_list_view);
		ListView listView = pullView.getRefreshableView();
		// Cinema 1002 has one promotion in the list and one page in the advert banner.
		assertEquals(1, listView.getAdapter().getCount());
		assertTrue(AppDriver.texts(listView).contains("新用户首单立减10元"));
		ViewGroup banner = (ViewGroup) list.findViewById(R.id.layout_advert_promotionlist);
		assertEquals(View.VISIBLE, banner.getVisibility());
		AutoScrollViewPager pager = (AutoScrollViewPager) banner.getChildAt(0);
		assertEquals(1, pager.getAdapter().getCount());

		pull(pullView);
		assertTrue(pullView.isRefreshing());
		driver.settle(1500);
		// After settle, the refresh has ended and the list still has one row, so the reload
		// replaced the rows and did not add to them.
		assertFalse(pullView.isRefreshing());
		assertEquals(1, listView.getAdapter().getCount());

		listView.performItemClick(listView.getChildAt(0), 0, 0);
		driver.settle(300);
		PromotionDetailActivity detail = (PromotionDetailActivity) driver.top();
		assertEquals("活动详情", title(detail));
		String url = shadowOf((WebView) detail.findViewById(R.id.wapview_promotion_detail)).getLastLoadedUrl();
		// The loaded URL carries a query naming the chosen cinema, 1002.
		assertTrue(url, url.startsWith("http://m.starfilm.example/promotion/53.html?") && url.contains("cinemaId=1002"));
		// Finishing the detail screen means the banner tap opens a fresh one on top.
		detail.finish();

		// the advert of every cinema points at the page of cinema 1001's promotion
		pager.getChildAt(0).performClick();
		driver.settle(300);
		detail = (PromotionDetailActivity) driver.top();
		WebView webView = (WebView) detail.findViewById(R.id.wapview_promotion_detail);
		url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://m.starfilm.example/promotion/51.html?"));
		String page;
		// as the WebView sends it: the city name the app puts in as it is gets percent-encoded
		try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
			// The \A delimiter makes the scanner return the whole stream as one token.
			page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		}
		// the page's buy button: promo.action(JSON.stringify({...}))
		String data = page.substring(page.indexOf("JSON.stringify(") + 15, page.indexOf("))'"));
		((PromotionDetailActivity.JSNotify) shadowOf(webView).getJavascriptInterface("promo")).action(data);
		// Idling runs what the bridge call posted: the switch to cinema 1001 in both the
		// preferences and the session, then the move to home.
		shadowOf(Looper.getMainLooper()).idle();
		CinemaData cinema = AppContext.getInstance().preferences.getCinema();
		assertEquals("1001", cinema.id);
		assertEquals("星映国际影城（朝阳大悦城店）", cinema.name);
		assertEquals("1001", AppContext.getInstance().session.cinema.id);
		assertTrue(detail.isFinishing());
		Intent home = shadowOf(detail).getNextStartedActivity();
		assertTrue(home.getComponent().getClassName().endsWith(".HomePageActivity"));
	}

	@Test
	public void appliedThemeRestartsHomeInItsColoursAndEditedColourIsKept() {
		chooseCinema("1002");
		AppDriver driver = new AppDriver();
		HomePageActivity home = driver.start(HomePageActivity.class);
		driver.settle(1000);
		// Records the bar colour of the first theme, to compare after the switch.
		int before = navColor(home);

		SettingColorActivity editor = openEditor(driver, home);
		ListView colors = (ListView) editor.findViewById(R.id.setting_color_listview);
		// getView builds row 1 directly, so the row need not be laid out on screen.
		View dark = colors.getAdapter().getView(1, null, colors);
		assertEquals("默认深色主题", AppDriver.texts(dark).get(0));
		// Picking the dark theme finishes both the editor and home, then reopens home in that
		// theme's colour 0.
		colors.performItemClick(dark, 1, 1);
		driver.settle(1000);
		assertTrue(editor.isFinishing() && home.isFinishing());
		home = (HomePageActivity) driver.top();
		assertEquals(ThemeColors.getColor(0), navColor(home));
		assertTrue(before != navColor(home));

		editor = openEditor(driver, home);
		colors = (ListView) editor.findViewById(R.id.setting_color_listview);
		// row 2 + i edits colour i: 16 is the default text the promotion rows are drawn in
		View text = colors.getAdapter().getView(18, null, colors);
		assertEquals("主要文字", AppDriver.texts(text).get(0));
		colors.performItemClick(text, 18, 18);
		ViewGroup picker = (ViewGroup) editor.findViewById(R.id.setting_theme_colordialog);
		((EditText) picker.getChildAt(picker.getChildCount() - 1)).setText("#FF123456");
		// The nav icon closes the editor, and colour 16 is then read back from storage as the
		// typed value.
		editor.titleBar.findViewById(R.id.nav_bar_icon).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(0xFF123456, new ColorTheme(AppContext.getInstance().getContext()).getColor(16));

		home.findViewById(R.id.li_discound).performClick();
		driver.settle(1500);
		PullToRefreshListView pullView = (PullToRefreshListView) driver.top().findViewById(R.id.promotion_list_view);
		// A list opened after the edit draws its rows in the saved colour.
		assertEquals(0xFF123456, ((TextView) pullView.getRefreshableView().getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void detailTitleFollowsTypeAndListWithoutCinemaShowsHint() {
		// Each case gives the type, the name and the expected title: type 2 uses its name, or 资讯详情
		// when the name is null; type 1 always shows 活动详情; type 0 shows 详情.
		String[][] cases = { { "2", "影讯一则", "影讯一则" }, { "2", null, "资讯详情" }, { "1", "活动", "活动详情" }, { "0", "x", "详情" } };
		for (String[] c : cases) {
			PromotionData promotion = new PromotionData();
			promotion.type = Integer.parseInt(c[0]);
			promotion.promotion_name = c[1];
			promotion.promotion_url = "http://m.starfilm.example/promotion/51.html";
			Intent intent = new Intent().putExtra("PROMOTION_DETAIL", promotion);
			// Built outside any driver, so no test tracks it.
			PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, intent).setup().get();
			assertEquals(c[2], title(detail));
		}

		// With no cinema in the session, the list shows its empty hint and error image.
		AppContext.getInstance().session.cinema = null;
		PromotionListActivity list = new AppDriver().start(PromotionListActivity.class);
		assertTrue(AppDriver.texts(list.getWindow().getDecorView()).contains("暂无优惠活动"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.huodong_errorimage).getVisibility());
	}
}
