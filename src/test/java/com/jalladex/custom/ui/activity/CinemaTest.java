/*
 * Drives the city chooser, the cinema chooser, the cinema detail with its route plan, and sharing
 * under Robolectric. Each test starts a bare host activity, opens screens through Navigator as the
 * app does, and lets AppDriver idle the looper and start the activities that are asked for. Before
 * each step, the position is set with LocationClient.setPosition or cleared with clearPosition.
 * The server's replies fix the expected names, their order and the ids 1001 and 1002.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.jalladex.custom.AppDriver;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import com.jalladex.custom.ui.activity.cinema.RouteNavigationActivity;
import com.jalladex.custom.ui.activity.cinema.RoutePlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.Navigator;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Cities, cinemas, the cinema detail and sharing (J7-J10), run from the intents Navigator builds.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaTest extends AppTest {


	/** The cinema names the list shows, top to bottom. */
	private static List<String> cinemaNames(Activity activity) {
		// Reads only rows the ListView has laid out, so it sees the cinemas that fit on screen.
		ListView list = (ListView) activity.findViewById(R.id.select_cinema_listview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_select_cinema_name)).getText().toString());
		}
		return names;
	}

	/**
	 * Uses the same id that the located row stores in the first-run test, so the server returns
	 * the same two cinemas.
	 */
	private static City beijing() {
		City city = new City();
		city.id = "499";
		city.name = "北京市";
		return city;
	}

	/**
	 * A plain Activity is enough as host: it gives Navigator a context to start from, and
	 * AppDriver follows whatever it starts.
	 */
	private static AppDriver host() {
		AppDriver driver = new AppDriver();
		driver.start(Activity.class);
		return driver;
	}

	/**
	 * J7: the first run has no city: the cinema chooser asks for one; letters group and jump; the
	 * located row is the server's city.
	 */
	@Test
	public void firstRunChoosesACityFromLetterGroups() {
		// The position is set before anything starts, so the chooser's located row names this
		// city.
		LocationClient.setPosition(39.98, 116.316, "北京市", "北京市海淀区中关村大街1号");
		AppDriver driver = host();
		// what home does while no cinema is set
		Navigator.navigateToSelectCinema(driver.top(), AppContext.getInstance().preferences.getCity(), 3, null);
		// Leaves time for the city list to load and for the started chooser to be resumed.
		driver.settle(2500);
		SelectCityActivity cityScreen = (SelectCityActivity) driver.top();
		ListView list = (ListView) cityScreen.findViewById(R.id.select_city_list_view);
		List<String> shown = AppDriver.texts(list);
		// The header rows come first, with the located city after the GPS label, followed by the
		// cities under their letters; only the first nine texts are checked.
		assertEquals(Arrays.asList("当前城市", "GPS定位城市", "北京市", "B", "北京市", "C", "成都市", "重庆市", "长沙市"),
				shown.subList(0, 9));

		View letters = cityScreen.findViewById(R.id.select_city_quick_letter);
		// With a strip 900 high the touch is at 150, in the middle of the band from 100 to 200.
		float y = letters.getHeight() * 1.5f / 9; // B C G H N S T W X: the second letter
		long now = SystemClock.uptimeMillis();
		// A down and an up at one point with the same time make a tap.
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
		driver.settle(300);
		// The list now starts at the C header, so the letter scrolled the list rather than
		// filtering it.
		assertEquals(Arrays.asList("C", "成都市", "重庆市", "长沙市", "G", "广州市"), AppDriver.texts(list).subList(0, 6));

		// the located row is the server's city: its id, its cinemas
		list.setSelection(0);
		// Scrolling back to the top lays out the located row again, so find reaches it first.
		driver.settle(300);
		AppDriver.find(list, "北京市").performClick();
		// The pick is saved at once, before the cinema screen opens.
		assertEquals("499", AppContext.getInstance().preferences.getCity().id);
		driver.settle(1500);
		Activity cinemaScreen = driver.top();
		assertTrue(cinemaScreen instanceof SelectCinemaActivity);
		// The cinema screen's header carries the chosen city, and its list holds that city's
		// cinemas.
		assertEquals("北京市", ((TextView) cinemaScreen.findViewById(R.id.cinema_nav_city)).getText().toString());
		assertEquals(Arrays.asList("星映影城（中关村店）", "星映国际影城（朝阳大悦城店）"), cinemaNames(cinemaScreen));
	}

	/**
	 * J8: the city's cinemas nearest first; re-locating re-sorts, a failed one keeps the list; a pick
	 * becomes the app's cinema.
	 */
	@Test
	public void cinemasNearestFirstRelocateAndPick() {
		// Unlike the first run, a city list is stored and a city is passed, and after settling the
		// cinema chooser is expected on top.
		AppContext.getInstance().preferences.setCityNameList(new ArrayList<String>(Arrays.asList("北京市", "上海市")));
		LocationClient.setPosition(39.98, 116.316, "北京市", "北京市海淀区中关村大街1号");
		AppDriver driver = host();
		Navigator.navigateToSelectCinema(driver.top(), beijing(), 3, null);
		driver.settle(2500);
		SelectCinemaActivity screen = (SelectCinemaActivity) driver.top();
		// Nearest first from this position; without a position, the next test shows the server's
		// order is the reverse.
		assertEquals(Arrays.asList("星映影城（中关村店）", "星映国际影城（朝阳大悦城店）"), cinemaNames(screen));
		assertEquals("北京市海淀区中关村大街1号", screen.addressView.getText().toString());

		// Moving near the other cinema and pressing refresh must swap the order.
		LocationClient.setPosition(39.9246, 116.5186, "北京市", "北京市朝阳区朝阳北路101号");
		screen.findViewById(R.id.imgBtn_location_refresh).performClick();
		driver.settle(1500);
		assertEquals("北京市朝阳区朝阳北路101号", screen.addressView.getText().toString());
		assertEquals(Arrays.asList("星映国际影城（朝阳大悦城店）", "星映影城（中关村店）"), cinemaNames(screen));
		ListView list = (ListView) screen.findViewById(R.id.select_cinema_listview);
		// a failed re-locate keeps the list and its distances
		List<String> shown = AppDriver.texts(list);
		// The texts were taken before the failed refresh, distances included, and must be the same
		// after it.
		LocationClient.clearPosition();
		screen.findViewById(R.id.imgBtn_location_refresh).performClick();
		driver.settle(1500);
		// A failed refresh changes only the address line.
		assertEquals("定位失败", screen.addressView.getText().toString());
		assertEquals(shown, AppDriver.texts(list));

		// After the re-sort, row 1 is cinema 1002.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The pick goes into both the preferences and the session and keeps the city. It also
		// returns in the result intent under CINEMA_ID and closes the screen.
		assertEquals("1002", AppContext.getInstance().preferences.getCinema().id);
		assertEquals("1002", AppContext.getInstance().session.cinema.id);
		assertEquals("北京市", AppContext.getInstance().preferences.getCity().name);
		assertEquals("1002", ((CinemaData) shadowOf(screen).getResultIntent().getSerializableExtra("CINEMA_ID")).id);
		assertTrue(screen.isFinishing());
	}

	/** Without a location the list keeps the server's order and says so. */
	@Test
	public void withoutALocationServerOrder() {
		AppContext.getInstance().preferences.setCityNameList(new ArrayList<String>(Arrays.asList("北京市", "上海市")));
		// With no position the address line reports failure, and the rows keep the server's order.
		LocationClient.clearPosition();
		AppDriver driver = host();
		Navigator.navigateToSelectCinema(driver.top(), beijing(), 3, null);
		driver.settle(2500);
		SelectCinemaActivity screen = (SelectCinemaActivity) driver.top();
		assertEquals("定位失败", screen.addressView.getText().toString());
		assertEquals(Arrays.asList("星映国际影城（朝阳大悦城店）", "星映影城（中关村店）"), cinemaNames(screen));
	}

	/**
	 * Only the id is set, because openCinemaDetail gets just the activity and the screen reads the
	 * cinema from the preferences. The names and details it shows come back for that id.
	 */
	private static CinemaDetailActivity_hyc detail(AppDriver driver, String cinemaId) {
		CinemaData cinema = new CinemaData();
		cinema.id = cinemaId;
		AppContext.getInstance().preferences.setCinema(cinema);
		Navigator.openCinemaDetail(driver.top());
		// Leaves time for the detail request and for the screen to start.
		driver.settle(2000);
		return (CinemaDetailActivity_hyc) driver.top();
	}

	/** J9: photos, phones, address, features and notice; several phones offer a choice; the route plan. */
	@Test
	public void cinemaDetailShowsItAndCallsAChosenPhone() {
		AppDriver driver = host();
		CinemaDetailActivity_hyc screen = detail(driver, "1001");
		// Only texts under the scroll view are checked, and as a set, since their order is not
		// asserted.
		List<String> shown = AppDriver.texts(screen.findViewById(R.id.sv_scroll));
		assertTrue(shown.containsAll(Arrays.asList("星映国际影城（朝阳大悦城店）", "010-85551234,010-85551235",
				"北京市朝阳区朝阳北路101号朝阳大悦城8层", "IMAX", "1号厅为IMAX激光厅，银幕宽22米", "停车",
				"本影城所有影厅已升级激光放映，凭当日电影票可享停车3小时免费。")));
		// posters is static on the activity class; its two photos fill the head pager.
		assertEquals(2, CinemaDetailActivity_hyc.posters.size());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.vp_head_cinemas).getVisibility());
		assertTrue(((ViewPager) screen.findViewById(R.id.vp_head_cinemas)).getChildCount() > 0);

		// Two numbers in one field offer a choice. Item 1 dials the second number with
		// ACTION_DIAL, which opens the dialer without placing the call.
		screen.findViewById(R.id.tv_phone).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, shadowOf(choice).getItems().length);
		shadowOf(choice).clickOnItem(1);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-85551235", dial.getDataString());

		// the address opens the route plan: not located yet, no route
		screen.findViewById(R.id.rl_address).performClick();
		// The plan opens without a location and only reports by toast that there is no route.
		driver.settle(800);
		RoutePlanActivity plan = (RoutePlanActivity) driver.top();
		assertEquals("抱歉，未找到路线", ShadowToast.getTextOfLatestToast());
		// located as home does: each mode lists its route, a tap shows its steps
		LocationClient.setPosition(39.98, 116.316, "北京市", "北京市海淀区中关村大街1号");
		// Starting the app's location client hands the open plan its new position, after which
		// each mode lists a route.
		AppContext.getInstance().locationClient.start();
		driver.settle(300);
		ListView routes = (ListView) plan.findViewById(R.id.lv_route);
		// The three modes share the distance and differ only in wording and time.
		String[] steps = { "在北京市乘公交行驶18.4公里，约55分钟，到达影院", "驾车行驶18.4公里，约28分钟，到达影院",
				"步行18.4公里，约220分钟，到达影院" };
		// The tab ids are in the same order as steps, so index i pairs each tab with its expected
		// text.
		int[] modes = { R.id.rl_bus, R.id.rl_car, R.id.rl_walk };
		for (int i = 0; i < modes.length; i++) {
			AppDriver.click(plan, modes[i]);
			driver.settle(300);
			assertEquals(Arrays.asList("方案1"), AppDriver.texts(routes));
			routes.performItemClick(routes.getChildAt(0), 0, 0);
			driver.settle(300);
			RouteNavigationActivity route = (RouteNavigationActivity) driver.top();
			assertEquals("方案1", AppDriver.text(route, R.id.tv_route_name));
			assertEquals(Arrays.asList(steps[i]), AppDriver.texts(route.findViewById(R.id.lv_route)));
			// Finishing the route screen makes the plan top() again, and the next settle resumes
			// it before the next tab.
			route.finish();
		}
	}

	/** One number is dialled at once. */
	@Test
	public void singlePhoneDialsDirectly() {
		// Cinema 1002 has a single number.
		AppDriver driver = host();
		CinemaDetailActivity_hyc screen = detail(driver, "1002");
		screen.findViewById(R.id.tv_phone).performClick();
		// No dialog appears, and the dial intent starts directly.
		assertEquals("tel:010-62551888", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	/** J10: a share from the cinema detail and from the personal center reports its outcome. */
	@Test
	public void shareReportsItsOutcome() {
		AppDriver driver = host();
		CinemaDetailActivity_hyc screen = detail(driver, "1001");
		// The share button opens a sheet, and choosing a platform closes it.
		screen.findViewById(R.id.iv_share).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.tv_weixin).performClick();
		driver.settle(300);
		assertFalse(sheet.isShowing());
		// ShareSDK keeps the last platform and its parameters, which are read here to check what
		// was sent.
		assertEquals(Wechat.NAME, ShareSDK.lastPlatform);
		assertEquals("星映国际影城（朝阳大悦城店）", ShareSDK.lastShare.get("title"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// The outcome is static, so finally sets it back to complete for later tests.
		ShareSDK.shareOutcome = ShareSDK.OUTCOME_CANCEL;
		try {
			// The personal center reached through openRightNav has its own share entry, which
			// opens the same kind of sheet.
			Navigator.openRightNav(screen);
			driver.settle(800);
			driver.top().findViewById(R.id.rl_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_qq).performClick();
			driver.settle(300);
			assertEquals(QQ.NAME, ShareSDK.lastPlatform);
			assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		} finally {
			ShareSDK.shareOutcome = ShareSDK.OUTCOME_COMPLETE;
		}
	}
}
