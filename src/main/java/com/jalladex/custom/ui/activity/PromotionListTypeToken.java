package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PromotionData;

import java.util.List;

import json.JsonTypeToken;

class PromotionListTypeToken extends JsonTypeToken<List<PromotionData>> {
    final PromotionListLoadCallback outer;

    PromotionListTypeToken(PromotionListLoadCallback callback) {
        this.outer = callback;
    }
}
