/*
 * Handles the transaction-history response for the card detail screen and fills its expandable
 * list with one group per year. onResult hides the loading indicator, acts only on the transaction
 * URL, parses the "transaction" array, and pairs each year title with that year's items in a new
 * CardAccountAdapter; failures go to handleResult.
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

// 处理返回结果
    class CardDetailTransactionListener implements ApiRequest.ResponseCallback{
        final CardDetailActivity activity;

    	CardDetailTransactionListener(CardDetailActivity activity) {
    		this.activity = activity;
    	}
    	
		@Override
		public void onResult(final String url, final HttpResult result) {
			// Exceptions while parsing or building, such as a null parse result or null items for
			// a year, are caught and printed, leaving the current list unchanged.
			try {
	            activity.hideLoading();
	            if (url.equals("http://group.ticketing.example/order/get-transaction")) {
	            	if (result.isSuccess()) {
    					String transStr = JsonUtils.getString(result.data, "transaction");
    					ArrayList<CardTransaction> transactions = JsonUtils.fromJson(transStr,
    							new CardDetailTransactionTypeToken(this).getType());
						
						List<String> mYear = new ArrayList<String>();
						List<List<CardTransactionItem>> yearTransactions = new ArrayList<List<CardTransactionItem>>(); 
						
						// Index i must stay aligned: group i is mYear.get(i) and its children are
						// yearTransactions.get(i).
						for(int i=0; i<transactions.size(); i++) {
							// Titles get a fixed suffix: a year value y becomes "y年账户明细".
							mYear.add(transactions.get(i).year+"年"+"账户明细");
							yearTransactions.add(i, transactions.get(i).tran);
							Logger.e("", "childSize:" + yearTransactions.get(i).size());
						}
						
						// No years means no adapter is set; otherwise the first group opens.
						if(mYear.size()>0) {
							activity.accountAdapter = new CardAccountAdapter(activity, mYear, yearTransactions);
							activity.accountList.setAdapter(activity.accountAdapter);
							activity.accountList.expandGroup(0);
						}
					} else {
						activity.handleResult(result);
					}
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
    }
