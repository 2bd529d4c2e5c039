package com.jalladex.custom.ui.activity;

import static org.junit.Assert.assertEquals;
import com.jalladex.custom.AppTest;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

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

	@Test
	public void splashFromServerThenGuideOnceThenHome() {
		LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Intent guide = next(first);
		assertEquals("http://img.example/images/splash.png", AppContext.getInstance().preferences.getSplashImage());
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(first.isFinishing());

		// the last guide page's button goes home
		GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) guideActivity.findViewById(R.id.guide_view_pager);
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.guide_btn);
			if (button.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
		}
		assertEquals(HomePageActivity.class.getName(), next(guideActivity).getComponent().getClassName());

		// a second start skips the guide
		LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertEquals(HomePageActivity.class.getName(), next(second).getComponent().getClassName());
	}

	@Test
	public void serverDownStillMovesOn() {
		server.stop();
		try {
			LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
			assertEquals(GuideActivity.class.getName(), next(launcher).getComponent().getClassName());
		} finally {
			server = CinemaServer.start();
		}
	}
}
