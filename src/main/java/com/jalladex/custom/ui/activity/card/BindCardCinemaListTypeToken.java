/*
 * Subclasses Gson's TypeToken with List<CinemaData>, so getType() returns that generic list type
 * for deserializing a cinema list.
 */
package com.jalladex.custom.ui.activity.card;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.net.entity.CinemaData;

import java.util.List;

    class BindCardCinemaListTypeToken extends TypeToken<List<CinemaData>> {
        final CinemaListResponseListener listener;
       
        BindCardCinemaListTypeToken(CinemaListResponseListener listener){
            super();
            this.listener = listener;
        }
    }
