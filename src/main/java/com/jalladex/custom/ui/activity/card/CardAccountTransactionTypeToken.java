/*
 * Subclasses Gson's TypeToken with List<CardTransaction>, so getType() returns that generic list
 * type, which CardAccountTransactionListener passes to JsonUtils.fromJson.
 */
package com.jalladex.custom.ui.activity.card;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.entity.CardTransaction;

import java.util.List;

    class CardAccountTransactionTypeToken extends TypeToken<List<CardTransaction>> {
        final CardAccountTransactionListener listener;
    
        CardAccountTransactionTypeToken(CardAccountTransactionListener listener){
            super();
            this.listener = listener;
        }
    }
