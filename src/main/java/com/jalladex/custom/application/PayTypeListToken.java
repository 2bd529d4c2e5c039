package com.jalladex.custom.application;

import com.jalladex.custom.net.entity.PayTypeEntity;

import json.JsonTypeToken;

import java.util.List;

/**
 * The subclass fixes List<PayTypeEntity> as the type argument; AppCache parses with its getType().
 */
class PayTypeListToken extends JsonTypeToken<List<PayTypeEntity>> {

    final AppCache owner;

    PayTypeListToken(AppCache appcache) {
        super();
        this.owner = appcache;
    }
}
