/*
 * Drives the home screen through AppDriver, which starts activities and advances the main looper
 * with settle, and checks what it shows and where its taps lead. Each test first calls choose,
 * because home reads its cinema from the app-wide AppContext preferences and its movie from the
 * static MainActivity.selectedMovieId, and both outlive a single test. The rows, showtimes and day
 * helpers read the schedule the way a user would see it. closeScreens then destroys every activity
 * the driver started.
 */
package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jalladex.custom.AppDriver.text;
import static com.jalladex.custom.AppDriver.updateDialogs;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalladex.custom.AppDriver;
import com.jalladex.custom.AppTest;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.ShowInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.common.JsonUtils;
import app.network.AccountApi;
import app.ui.DateListAdapter;

/**
 * Home (J2): the chosen cinema's movies, a movie's days and showtimes, another movie or day, a
 * showtime to the seat screen, the notice, pop-up ad, side menu and tabs; the update prompt (J3)
 * on start and from the personal center; then the rules: days and showtimes per movie (sales
 * close before a show), version compare.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {


	/**
	 * JUnit creates a new test instance for each test method, so each test gets its own driver and
	 * its own list of started activities.
	 */
	private final AppDriver driver = new AppDriver();

	/** Screens left open would still receive the app's broadcasts in the next test. */
	@After
	public void closeScreens() {
		// performDestroy is not a public method, so it is called through reflection on each screen
		// the driver opened.
		for (Activity activity : driver.activities) {
			ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performDestroy");
		}
	}

	/** The city and cinema the choosers left as the app's, no movie chosen yet. */
	private static void choose(String cinemaId, String name) {
		// Only the cinema varies between tests; the city is the same fixed one in each.
		City city = new City();
		city.id = "499";
		city.name = "北京市";
		CinemaData cinema = new CinemaData();
		cinema.id = cinemaId;
		cinema.name = name;
		// These writes must come before driver.start so that home finds this cinema when it
		// starts.
		AppContext.getInstance().preferences.setCity(city);
		AppContext.getInstance().preferences.setCinema(cinema);
		// Clearing the static selection keeps a movie chosen in an earlier test from carrying
		// over, so home opens on its first movie.
		MainActivity.selectedMovieId = "";
	}

	/**
	 * The container holds one child per showtime row, or a single hint row when the chosen day has
	 * no shows.
	 */
	private static ViewGroup rows(Activity home) {
		return (ViewGroup) home.findViewById(R.id.main_cinema_schedule_layout);
	}

	/** The start times of the showtime rows ("" for the no-schedule hint). */
	private static List<String> showtimes(Activity home) {
		List<String> times = new ArrayList<String>();
		for (int i = 0; i < rows(home).getChildCount(); i++) {
			// The hint row has no start-time view, so a day without shows reads as [""] instead of
			// an empty list.
			View start = rows(home).getChildAt(i).findViewById(R.id.schedule_time_start);
			times.add(start == null ? "" : ((TextView) start).getText().toString());
		}
		return times;
	}

	/**
	 * Uses the current date in the default time zone; for example, offset 1 gives tomorrow as
	 * yyyy-MM-dd, the same form as show_date.
	 */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}

	@Test
	public void homeShowsScheduleSwitchesMovieAndDayAndShowtimeOpensSeats() {
		choose("1001", "星映国际影城（朝阳大悦城店）");
		HomePageActivity home = driver.start(HomePageActivity.class);
		driver.settle(2000);
		View screen = home.getWindow().getDecorView();
		assertEquals("星映国际影城（朝阳大悦城店）", text(screen, R.id.main_nav_title));
		assertEquals("本影城所有影厅已升级激光放映，凭当日电影票可享停车3小时免费。", text(screen, R.id.tv_main_notice_content));
		assertEquals("周二会员日，会员卡购票全场8折", text(screen, R.id.youhuitx));
		assertEquals("星河远航", text(screen, R.id.nametv));
		// The first movie has four selectable days and five showtimes today, as served for cinema
		// 1001.
		assertEquals(4, home.dateList.getAdapter().getItemCount());
		assertEquals(Arrays.asList("10:10", "13:20", "16:30", "19:40", "22:50"), showtimes(home));

		// Selecting the second movie triggers a new schedule load, which settle lets finish.
		home.stageFlow.setSelection(1);
		driver.settle(1500);
		assertEquals("长街少年", text(screen, R.id.nametv));
		assertEquals(Arrays.asList("11:00", "15:10", "20:30"), showtimes(home));

		// The second day has the same three times; only show_date at 125 proves that the day
		// switch took effect.
		home.dateList.getChildAt(1).performClick();
		assertEquals(Arrays.asList("11:00", "15:10", "20:30"), showtimes(home));
		// The third row is the 20:30 show, so its buy button carries that show to the seat screen.
		rows(home).getChildAt(2).findViewById(R.id.schedule_btn).performClick();
		Intent seat = shadowOf(home).getNextStartedActivity();
		assertEquals("com.jalladex.custom.ui.activity.SeatActivity", seat.getComponent().getClassName());
		ShowInfo show = (ShowInfo) seat.getSerializableExtra("SCHEDULE");
		assertEquals(day(1), show.show_date);
		assertEquals("20:30", show.start_time);

		// the pop-up ad the start reply names shows once its image is downloaded; a tap opens its link
		assertEquals(View.VISIBLE, home.popFullScreenLayout.getVisibility());
		home.popFullScreenLayout.performClick();
		assertEquals("http://m.starfilm.example/promotion/53.html", ((PromotionData) shadowOf(home)
				.getNextStartedActivity().getSerializableExtra("PROMOTION_DETAIL")).promotion_url);
		// Tapping the ad also hides it.
		assertEquals(View.GONE, home.popFullScreenLayout.getVisibility());

		// side menu and tabs
		home.findViewById(R.id.main_nav_right_layout).performClick();
		// The right nav button opens the personal center, and the movies tab opens the movie list.
		assertEquals("com.jalladex.custom.ui.activity.PersonalCenterActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.li_movies).performClick();
		assertEquals("com.jalladex.custom.ui.activity.movies.MoviesListActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionPromptsOnStartAndFromPersonalCenterSameVersionDoesNot() {
		choose("1001", "星映国际影城（朝阳大悦城店）");
		HomePageActivity home = driver.start(HomePageActivity.class);
		driver.settle(1500);
		// The close button hides the ad without opening its link, so the only intent that follows
		// is the download.
		home.findViewById(R.id.main_pop_image_closed).performClick();
		assertEquals(View.GONE, home.popFullScreenLayout.getVisibility());
		// Exactly one update dialog appears on start, because the server's version is newer than
		// the session's.
		assertEquals(1, updateDialogs(home).size());
		AlertDialog prompt = updateDialogs(home).get(0);
		assertTrue(String.valueOf(shadowOf(prompt).getMessage()).startsWith("1. 新增会员卡在线充值"));
		// It can be cancelled, because the current version is not below the minimum (compare the
		// exit-only prompt in the last test).
		assertTrue(shadowOf(prompt).isCancelable());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posts before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://m.starfilm.example/app/starfilm-1.2.0.apk", download.getDataString());

		home.findViewById(R.id.li_mine).performClick();
		driver.settle(1000);
		// The top activity is the personal center that the mine tab just opened.
		Activity center = driver.top();
		center.findViewById(R.id.side_menu_check_version_layout).performClick();
		driver.settle(1000);
		assertEquals(1, updateDialogs(center).size());
		// Dismissing it means the later empty check sees only dialogs from the second tap.
		updateDialogs(center).get(0).dismiss();

		// When the session version equals the latest, the check shows a toast and no dialog.
		AppContext.getInstance().session.version = "1.2.0";
		center.findViewById(R.id.side_menu_check_version_layout).performClick();
		driver.settle(1000);
		assertTrue(updateDialogs(center).isEmpty());
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void daysStartTodayAndShowtimesCloseBeforeTheShow() throws Exception {
		choose("1002", "星映影城（中关村店）");
		HomePageActivity home = driver.start(HomePageActivity.class);
		driver.settle(2000);
		// sales close can_sell_minutes (15) before a show
		List<String> today = showtimes(home);
		assertEquals(Arrays.asList("12:00", "17:30", "21:00"), today);
		for (int i = 0; i < today.size(); i++) {
			// Parses today's date plus the row's time in the default zone, the same zone that
			// day() uses.
			long start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(day(0) + " " + today.get(i)).getTime();
			boolean open = System.currentTimeMillis() < start - 15 * 60 * 1000;
			View button = rows(home).getChildAt(i).findViewById(R.id.schedule_btn);
			assertEquals(open ? "购票" : "停售", ((TextView) button).getText().toString());
			assertEquals(open, button.isEnabled());
		}

		// a movie showing from tomorrow: its days still start today, with no showtimes and a
		// button to the next day
		home.stageFlow.setSelection(1);
		driver.settle(1500);
		assertEquals("长街少年", text(home, R.id.nametv));
		// A movie that shows from tomorrow still lists four days, and the first of them is today.
		assertEquals(4, home.dateList.getAdapter().getItemCount());
		assertEquals(DateListAdapter.format(home, day(0)), text(home.dateList.getChildAt(0), R.id.list_item_main_date_text));
		// A single hint row and no times.
		assertEquals(Arrays.asList(""), showtimes(home));
		TextView next = (TextView) rows(home).findViewById(R.id.error_page_button);
		// The hint's button names the next day; clicking it shows tomorrow's single 19:30 show,
		// asserted without a settle, as after the day click at 119.
		assertEquals("查看" + DateListAdapter.format(home, day(1)) + "排期", next.getText().toString());
		next.performClick();
		assertEquals(Arrays.asList("19:30"), showtimes(home));
	}

	@Test
	public void versionBelowMinimumMustUpdateOrExitSameVersionIsNotAsked() {
		choose("1001", "星映国际影城（朝阳大悦城店）");
		HomePageActivity home = driver.start(HomePageActivity.class);
		driver.settle(1500);
		// The start prompt is dismissed, so the count at 221 includes only dialogs from the loop.
		updateDialogs(home).get(0).dismiss();

		// For each version, a real checkVersion call is awaited and its reply is stored as
		// updateInfo, then INIT_FINISHED is posted to rerun the check. 1.2.0 matches the latest
		// and asks nothing, while 0.9 is below the minimum.
		for (String version : new String[] { "1.2.0", "0.9" }) {
			AppContext.getInstance().session.version = version;
			AppDriver.Reply reply = new AppDriver.Reply();
			AccountApi.checkVersion(reply);
			AppContext.getInstance().updateInfo = JsonUtils.fromJson(reply.await().result.data, ClientUpdateInfo.class);
			AppContext.getInstance().getEventBus().post("INIT_FINISHED", 0, null);
			driver.settle(500);
		}
		// Only one dialog appears, so it came from 0.9 and none came from 1.2.0.
		assertEquals(1, updateDialogs(home).size());
		AlertDialog prompt = updateDialogs(home).get(0);
		// A forced update cannot be cancelled, and its negative button reads 退出.
		assertFalse(shadowOf(prompt).isCancelable());
		assertEquals("退出", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing exit finishes home.
		assertTrue(home.isFinishing());
	}
}
