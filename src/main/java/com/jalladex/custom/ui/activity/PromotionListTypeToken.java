/*
 * A Gson TypeToken subclass whose getType() yields List<PromotionData>, so the load callback can
 * parse a JSON array into typed promotions.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PromotionData;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class PromotionListTypeToken extends TypeToken<List<PromotionData>> {
    final PromotionListLoadCallback outer;

    PromotionListTypeToken(PromotionListLoadCallback callback) {
        this.outer = callback;
    }
}
