package com.jalladex.custom.application;

import com.android.volley.CacheData;

import json.JsonTypeToken;

import java.util.List;

/**
 * The subclass fixes List<CacheData> as the type argument; AppCache parses with its getType().
 */
class CacheDataListToken extends JsonTypeToken<List<CacheData>> {

    final AppCache owner;

    CacheDataListToken(AppCache appcache) {
        super();
        this.owner = appcache;
    }
}
