/*
 * Holds the single app-wide instance built by init: the Volley request queue, the AppCache store,
 * the session filled with version and request parameters, the theme colors, the API cache manager,
 * the in-app broadcast pair and a Baidu location client. init ends by starting the version check,
 * whose callback later posts INIT_FINISHED through the event bus created here. getInstance returns
 * null until init has run. login and logout change the shared session.
 */
package com.jalladex.custom.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalladex.custom.color.ColorTheme;
import com.jalladex.custom.entity.SessionInfo;
import com.jalladex.custom.net.entity.ClientUpdateInfo;

import app.common.AppExit;
import app.common.ImageLoader;
import app.network.AccountApi;
import app.network.ApiRequest;
import broadcast.EventBus;
import broadcast.ReceiverManager;

/**
 * 应用的全局状态：请求队列、本地存储、当前会话、主题色、接口缓存、应用内广播和百度定位。
 * 由 LYCustomApplication 在主进程里 init 一次。
 */
public class AppContext {

	/** 请求参数 source */
	private static final String SOURCE = "android";
	/** 请求参数 group */
	private static final String GROUP = "jalladex";

	private static AppContext instance;

	private Context context;
	private RequestQueue requestQueue;
	private EventBus eventBus;
	private ReceiverManager receiverManager;

	/** 本地存储 */
	public AppCache preferences;
	/** 当前会话 */
	public SessionInfo session;
	/** 主题色 */
	public ColorTheme colorTheme;
	/** 接口缓存 */
	public CacheManager cacheManager;
	/** 百度定位 */
	public LocationClient locationClient;
	/** 上次开始定位的时间，0 表示还没定位过 */
	public long lastLocateTime;
	/** 启动时检查到的版本信息，检查完成前为 null */
	public ClientUpdateInfo updateInfo;
	/** 最近取到的广告，还没取过时为 null */
	public advert.AdvertLoader advertManager;

	public static AppContext getInstance() {
		return instance;
	}

	public static void init(Context context) {
		AppContext app = new AppContext();
		// instance is set first, so code that calls getInstance while init is still running gets
		// this object, though its later fields may still be null.
		instance = app;
		app.context = context.getApplicationContext();
		app.requestQueue = Volley.newRequestQueue(app.context);
		// preferences must exist before the session and the cache manager, which are built on it,
		// and the queue must exist before the cache manager takes its cache.
		app.preferences = new AppCache(app.context);
		app.session = new SessionInfo(app.preferences);
		try {
			PackageInfo info = app.context.getPackageManager().getPackageInfo(app.context.getPackageName(), 0);
			app.session.versionName = info.versionName;
			app.session.version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		app.session.source = SOURCE;
		app.session.group = GROUP;
		new ConfigLoader(app.context);
		app.colorTheme = new ColorTheme(app.context);
		app.cacheManager = new CacheManager(app.preferences, app.requestQueue.getCache());
		app.eventBus = new EventBus(app.context);
		app.receiverManager = new ReceiverManager(app.context);
		ImageLoader.init(app.context);
		AppExit.init(app.context);

		app.locationClient = new LocationClient(app.context);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		app.locationClient.setLocOption(option);
		// The listener stops the client after every result, so each locate needs a new start.
		app.locationClient.registerLocationListener(new LocationResultListener(app));

		// 检查新版本，完成后发 INIT_FINISHED
		AccountApi.checkVersion(new UpdateInfoCallback(app));
	}

	public Context getContext() {
		return context;
	}

	public void addRequest(Request<?> request) {
		requestQueue.add(request);
	}

	/**
	 * 应用内广播
	 */
	public EventBus getEventBus() {
		return eventBus;
	}

	public ReceiverManager getReceiverManager() {
		return receiverManager;
	}

	/**
	 * 用登录返回的 session id 登录：记下手机号和 session id，再请求用户信息，返回交给 callback。
	 */
	public void login(String mobile, String sessionId, ApiRequest.ResponseCallback callback) {
		// 第三方登录时没有手机号，保留原来的
		if (!TextUtils.isEmpty(mobile)) {
			session.setMobile(mobile);
		}
		// Mobile and session id are stored before the request, so they stay set even if
		// getUserInfo fails.
		session.setSessionId(sessionId);
		AccountApi.getUserInfo(sessionId, callback);
	}

	/**
	 * 退出登录（本地）：清掉 session id 和用户信息。
	 */
	public void logout() {
		session.clear();
	}

	public void release() {
		locationClient.stop();
		requestQueue.stop();
	}
}
