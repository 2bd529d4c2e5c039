/*
 * Gson TypeToken subclass that keeps the List<PayTypeEntity> element type for
 * AppCache.getPayTypeList to deserialize stored JSON.
 */
package com.jalladex.custom.application;

import com.jalladex.custom.net.entity.PayTypeEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PayTypeListToken extends TypeToken<List<PayTypeEntity>> {

    final AppCache owner;

    PayTypeListToken(AppCache appcache) {
        super();
        this.owner = appcache;
    }
}
