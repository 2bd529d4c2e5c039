/*
 * Keeps the recharge amount and the confirm button label in step with what the user types into the
 * amount field.
 */
package com.jalladex.custom.ui.activity.card;

import android.text.Editable;
import android.text.TextWatcher;

import app.common.CommonUtils;

    class CardRechargeAmountWatcher implements TextWatcher {
        final CardRechargeActivity activity;

        CardRechargeAmountWatcher(CardRechargeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the trimmed field text rather than s and stores it in amountText, which the
            // order listener later uses for the pay helper and the result screen.
            activity.amountText = activity.amountInput.getText().toString().trim();
            activity.amountInput.getPaint().setFakeBoldText(true);
            if(!CommonUtils.isEmpty(activity.amountText) ){
                // U+FFE5 is the fullwidth yen sign, so typing " 50 " gives the label 确认支付￥50.
                activity.completeButton.setText("确认支付"+"\uffE5" + activity.amountText );
            }else{
                activity.completeButton.setText("确认支付");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
