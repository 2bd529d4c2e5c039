/*
 * Handles the transaction-history response for the card account screen and fills its expandable
 * list. onResult hides the loading indicator, acts only on the transaction URL, parses the
 * "transaction" array into CardTransaction entries, then builds year titles and a parallel list of
 * each year's items for a new CardAccountAdapter. Failures go to showError with code 2.
 */
package com.jalladex.custom.ui.activity.card;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import app.ui.CardAccountAdapter;
import com.jalladex.custom.entity.CardTransaction;
import com.jalladex.custom.entity.CardTransactionItem;
import util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
    处理http请求的返回结果
*/
    class CardAccountTransactionListener implements ApiRequest.ResponseCallback{
        final CardAccountActivity activity;

    	CardAccountTransactionListener(CardAccountActivity activity) {
    		this.activity = activity;
    	}
    	
		@Override
		public void onResult(final String url, final HttpResult result) {
			// Exceptions below, such as a null parse result or a year with null items, are caught
			// and printed, so the current list is left as it was.
			try {
	            activity.hideLoading();
	            if (url.equals("http://group.ticketing.example/order/get-transaction")) {
	            	if (result.isSuccess()) {
    					String transStr = JsonUtils.getString(result.data, "transaction");
    					ArrayList<CardTransaction> transactions = JsonUtils.fromJson(transStr,
    							new CardAccountTransactionTypeToken(this).getType());
    					
						List<String> mYear = new ArrayList<String>();
						List<List<CardTransactionItem>> yearTransactions = new ArrayList<List<CardTransactionItem>>(); 
						
						// Index i must stay aligned: group i is mYear.get(i) and its children are
						// yearTransactions.get(i).
						for(int i=0; i<transactions.size(); i++) {
							mYear.add(transactions.get(i).year);
							yearTransactions.add(i, transactions.get(i).tran);
							Logger.e("", "childSize:" + yearTransactions.get(i).size());
						}
						
						// With no years no adapter is set; otherwise the first year's group opens
						// expanded.
						if(mYear.size()>0) {
							activity.accountAdapter = new CardAccountAdapter(activity, mYear, yearTransactions);
							activity.accountList.setAdapter(activity.accountAdapter);
							activity.accountList.expandGroup(0);
						}
					} else {
						activity.showError(2, url, result);
					}
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
    }
