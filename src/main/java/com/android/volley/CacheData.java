package com.android.volley;

/**
 * 一个接口的缓存设置（AppCache 里 CACHE_DATA 列表的一项）：接口地址、缓存有效时长（秒），
 * 以及放进 CacheUtils.refreshMap 时记下的时间。
 */
public class CacheData {

	public String url;
	public String cache_valid_time;
	public long createTime;
}
