package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import com.jalladex.custom.AppTest;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalladex.custom.AppDriver;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.activity.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.CinemaServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTest {


	/** Waits until the activity has asked for the next screen, and returns that intent. */
	private static Intent next(Activity activity) {
		long end = System.currentTimeMillis() + 15000;
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		return intent;
	}

	/** J1/J3: a first run goes through the guide, the city and the cinema back to the home it opened, update prompt kept. */
	@Test
	public void splashFromServerThenGuideOnceThenHomeAfterCityAndCinemaWithItsUpdatePrompt() {
		AppDriver driver = new AppDriver();
		LauncherActivity first = driver.start(LauncherActivity.class);
		driver.settle(1500);
		assertEquals("http://img.example/images/splash.png", AppContext.getInstance().preferences.getSplashImage());
		assertTrue(first.isFinishing());

		// the last guide page's button goes home
		GuideActivity guideActivity = (GuideActivity) driver.top();
		ViewPager pager = (ViewPager) guideActivity.findViewById(R.id.guide_view_pager);
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.guide_btn);
			if (button.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
		}
		driver.settle(2500);
		// no city yet: home asks for one, then for one of its cinemas, and comes back
		HomePageActivity home = (HomePageActivity) driver.activities.get(2);
		AppDriver.find(driver.top().findViewById(R.id.select_city_list_view), "北京市").performClick();
		driver.settle(2500);
		ListView cinemas = (ListView) driver.top().findViewById(R.id.select_cinema_listview);
		cinemas.performItemClick(cinemas.getChildAt(0), 0, 0);
		driver.settle(2500);
		assertEquals(home, driver.top());
		assertEquals(AppContext.getInstance().preferences.getCinema().name, AppDriver.text(home, R.id.main_nav_title));
		assertTrue(((ViewGroup) home.findViewById(R.id.main_cinema_schedule_layout)).getChildCount() > 0);
		assertEquals(1, AppDriver.updateDialogs(home).size());

		// a second start skips the guide
		LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertEquals(HomePageActivity.class.getName(), next(second).getComponent().getClassName());
	}

	@Test
	public void serverDownStillMovesOn() {
		server.stop();
		try {
			LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
			// the refused request's reply holds the splash two seconds without blocking the main
			// thread: nothing starts while the looper's clock stands still
			long end = System.currentTimeMillis() + 1000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNull(shadowOf(launcher).getNextStartedActivity());
			assertEquals(GuideActivity.class.getName(), next(launcher).getComponent().getClassName());
		} finally {
			server = CinemaServer.start();
		}
	}
}
