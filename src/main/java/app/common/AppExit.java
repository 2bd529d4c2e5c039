/*
 * Tracks live activities in a static list through lifecycle callbacks that init registers on the
 * Application. exit finishes every activity still in the list. Only activities created after init
 * are recorded, so init has to run before the first activity is created.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出应用：结束所有打开的 Activity。init 在应用启动时（AppContext.init）登记 Activity 的创建和销毁。
 */
public class AppExit {

	/**
	 * Holds each activity from onActivityCreated until onActivityDestroyed removes it.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void init(Context context) {
		Application application = (Application) context.getApplicationContext();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
		});
	}

	public static void exit() {
		// The loop runs over a copy, so removals made by onActivityDestroyed cannot change the
		// list while it is being iterated.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
