package com.jalladex.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiRequest;
import app.network.HttpResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app the way the system does under Robolectric: the launcher activity first, then each
 * activity the app starts, idling the main looper while the network replies arrive.
 */
public class AppDriver {

	public final List<Activity> activities = new ArrayList<Activity>();

	private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();
	/** The activity last resumed, paused when another comes on top of it. */
	private Activity resumed;

	public <T extends Activity> T start(Class<T> launcher) {
		return open(Robolectric.buildActivity(launcher));
	}

	private <T extends Activity> T open(ActivityController<T> controller) {
		pauseResumed();
		T activity = controller.setup().get();
		activities.add(activity);
		controllers.put(activity, controller);
		resumed = activity;
		return activity;
	}

	private void pauseResumed() {
		if (resumed != null && !resumed.isFinishing()) {
			controllers.get(resumed).pause();
		}
		resumed = null;
	}

	/** Destroys the activity and builds it again from its saved state, as a rotation does; the new one. */
	public Activity recreate(Activity activity) {
		ActivityController<?> controller = controllers.remove(activity);
		Activity recreated = controller.recreate().get();
		activities.set(activities.indexOf(activity), recreated);
		controllers.put(recreated, controller);
		resumed = resumed == activity ? recreated : resumed;
		return recreated;
	}

	/** The activity on top: the last started one that is not finishing. */
	public Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				return activities.get(i);
			}
		}
		return activities.get(activities.size() - 1);
	}

	/** Idles the main looper for about that long in real time, following started activities. */
	public void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			follow();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Starts the activities that the known ones asked for, as the system's task does: CLEAR_TOP
	 * closes what stands above an open activity of that class, which SINGLE_TOP keeps and hands the
	 * intent, and the activity that ends up on top is resumed.
	 */
	public void follow() {
		for (int i = 0; i < activities.size(); i++) {
			Intent next = shadowOf(activities.get(i)).getNextStartedActivity();
			if (next != null) {
				launch(next);
			}
		}
		Activity top = top();
		if (top != resumed && !top.isFinishing()) {
			controllers.get(top).resume();
			resumed = top;
		}
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) {
		String name = intent.getComponent().getClassName();
		for (int i = activities.size() - 1; i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
			Activity open = activities.get(i);
			if (!open.isFinishing() && open.getClass().getName().equals(name)) {
				for (Activity above : activities.subList(i + 1, activities.size())) {
					above.finish();
				}
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
					pauseResumed();
					controllers.get(open).newIntent(intent);
					return;
				}
				open.finish();
				break;
			}
		}
		try {
			open(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A callback that keeps the reply; await() idles the main looper until it has come. */
	public static class Reply implements ApiRequest.ResponseCallback {
		public String url;
		public HttpResult result;

		@Override
		public void onResult(String url, HttpResult result) {
			this.url = url;
			this.result = result;
		}

		public Reply await() {
			long end = System.currentTimeMillis() + 15000;
			while (result == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					break;
				}
			}
			if (result == null) {
				throw new AssertionError("no reply");
			}
			return this;
		}
	}

	/** Presses the positive button of the dialog on top. */
	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view with that id and runs what the click posted. */
	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void type(Activity activity, int id, String text) {
		type(activity.getWindow().getDecorView(), id, text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The update prompts the activity shows. */
	public static List<AlertDialog> updateDialogs(Activity owner) {
		List<AlertDialog> found = new ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == owner
					&& dialog instanceof AlertDialog
					&& "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				found.add((AlertDialog) dialog);
			}
		}
		return found;
	}

	/** The first view under root showing exactly this text, null when none does. */
	public static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts the screen shows, in view order. */
	public static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		collect(view, result);
		return result;
	}

	private static void collect(View view, List<String> result) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			result.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), result);
			}
		}
	}
}
