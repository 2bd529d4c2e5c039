/*
 * Subclassing TypeToken with the concrete List<PlayInfo> lets Gson read the element type at
 * runtime despite erasure; the constructor only records the given handler.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PlayInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Carries the generic type List<PlayInfo> for deserialization.
class PlayInfoListToken extends TypeToken<List<PlayInfo>>{
    
    final MainPlayInfoResultHandler owner;
    
   PlayInfoListToken(MainPlayInfoResultHandler listener) {
        owner = listener;
    }
   
}
