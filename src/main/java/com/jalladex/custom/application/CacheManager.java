/*
 * Looks up an API's cache setting by exact URL in AppCache's stored list, and clear empties both
 * the shared refreshMap and the Volley cache.
 */
package com.jalladex.custom.application;

import com.android.volley.Cache;
import com.android.volley.CacheData;
import com.android.volley.CacheUtils;

/**
 * 接口缓存：按接口地址查它的缓存设置（AppCache 的 CACHE_DATA 列表），clear 清掉已缓存的返回。
 */
public class CacheManager {

	private final AppCache preferences;
	private final Cache cache;

	public CacheManager(AppCache preferences, Cache cache) {
		this.preferences = preferences;
		this.cache = cache;
	}

	/**
	 * 该接口没有缓存设置时返回 null。
	 */
	public CacheData getCache(String url) {
		// Linear scan in which entries with a null url never match and the first match wins if
		// URLs repeat.
		for (CacheData data : preferences.getCacheDataList()) {
			if (data.url != null && data.url.equals(url)) {
				return data;
			}
		}
		return null;
	}

	public void clear() {
		CacheUtils.refreshMap.clear();
		cache.clear();
	}
}
