/*
 * Gson TypeToken subclass that captures List<CacheData> for AppCache.getCacheDataList to
 * deserialize stored JSON.
 */
package com.jalladex.custom.application;

import com.android.volley.CacheData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CacheDataListToken extends TypeToken<List<CacheData>> {

    final AppCache owner;

    CacheDataListToken(AppCache appcache) {
        super();
        this.owner = appcache;
    }
}
