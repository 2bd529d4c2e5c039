/*
 * Subclasses Gson's TypeToken with List<CardTransaction>, so getType() returns that generic list
 * type for CardDetailTransactionListener's JsonUtils.fromJson call.
 */
package com.jalladex.custom.ui.activity.card;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.entity.CardTransaction;

import java.util.List;

    class CardDetailTransactionTypeToken extends TypeToken<List<CardTransaction>> {
        final CardDetailTransactionListener listener;
        
        CardDetailTransactionTypeToken(CardDetailTransactionListener listener){   
            super();
            this.listener = listener;
        }
    }
