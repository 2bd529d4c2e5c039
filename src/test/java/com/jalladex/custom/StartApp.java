package com.jalladex.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.jalladex.custom.ui.activity.LauncherActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import server.CinemaServer;

/**
 * The start: runs the app in its host (Robolectric) against the local server, from the launcher
 * through each screen the app opens, then prints the screen on top and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	public static void main(String[] args) {
		CinemaServer server = CinemaServer.start();
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException, InterruptedException {
		AppDriver driver = new AppDriver();
		LauncherActivity launcher = driver.start(LauncherActivity.class);
		// the launch screen, once the server's splash image has arrived (the clock stands still)
		ImageView splash = (ImageView) launcher.findViewById(R.id.splash_image);
		for (int i = 0; i < 200 && splash.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		show(launcher, "target/screen.png");
		int shown = 1;
		for (int round = 0; round < 10; round++) {
			driver.settle(4000);
			if (driver.activities.size() == shown) {
				break;
			}
			shown = driver.activities.size();
			show(driver.top(), "target/screen-" + shown + ".png");
		}
	}

	/** Prints the activity and the texts on its screen, and writes its screenshot. */
	private static void show(Activity activity, String file) throws IOException {
		System.out.println("screen: " + activity.getClass().getName());
		for (String text : AppDriver.texts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		screenshot(activity, file);
		System.out.println("screenshot: " + file);
	}

	private static void screenshot(Activity activity, String file) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
