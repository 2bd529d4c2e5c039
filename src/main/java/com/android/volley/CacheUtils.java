/*
 * A static map shared across the process; CacheManager.clear empties it together with the Volley
 * cache.
 */
package com.android.volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 已开始缓存的接口：接口地址 → 它的缓存设置。
 */
public class CacheUtils {

	public static Map<String, CacheData> refreshMap = new HashMap<String, CacheData>();
}
