package com.jalladex.custom.entity;

import android.text.TextUtils;

import com.jalladex.custom.application.AppCache;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.UserData;

import java.util.UUID;

/**
 * 当前会话：登录的 session id、客户端 id、所选城市和影院、登录用户的信息，以及每个请求都带上的
 * 版本号和渠道参数。session id、客户端 id 和手机号存在 AppCache 里，重启后仍在。
 */
public class SessionInfo {

	/** 当前城市 */
	public City city;
	/** 当前影院 */
	public CinemaData cinema;
	/** 登录用户的信息，未登录时为 null */
	public UserData userData;
	/** 显示用的版本名 */
	public String versionName;
	/** 请求参数 ver */
	public String version;
	/** 请求参数 source */
	public String source;
	/** 请求参数 group */
	public String group;

	private String sessionId;
	private String clientId;
	private final AppCache cache;

	/**
	 * 从 AppCache 读回上次的会话。没有客户端 id 时生成一个并存下。
	 */
	public SessionInfo(AppCache cache) {
		this.cache = cache;
		sessionId = cache.getSessionId();
		clientId = cache.getDeviceUuid();
		if (TextUtils.isEmpty(clientId)) {
			clientId = UUID.randomUUID().toString();
			cache.setDeviceUuid(clientId);
		}
		city = cache.getCity();
		cinema = cache.getCinema();
		if (!TextUtils.isEmpty(sessionId)) {
			userData = cache.getUserData();
		}
	}

	/**
	 * 登录后的 session id，未登录时为空。
	 */
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		cache.setSessionId(sessionId);
	}

	public String getClientId() {
		return clientId;
	}

	/**
	 * 当前城市的 id，没有选城市时为 null。
	 */
	public String getCityId() {
		return city == null ? null : city.id;
	}

	/**
	 * 登录用的手机号
	 */
	public String getMobile() {
		return cache.getMobile();
	}

	public void setMobile(String mobile) {
		cache.setMobile(mobile);
	}

	/**
	 * 退出登录：去掉 session id 和用户信息，城市、影院和手机号保留。
	 */
	public void clear() {
		userData = null;
		setSessionId(null);
	}
}
