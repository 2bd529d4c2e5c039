/*
 * Click listener that closes the recharge success screen by calling finish() on it.
 */
package com.jalladex.custom.ui.activity.card;

import android.view.View;

// 关闭页面
    class CardRechargeSuccessCloseListener implements View.OnClickListener {
      final CardRechargeSuccessActivity activity;

      CardRechargeSuccessCloseListener(CardRechargeSuccessActivity activity) {
          this.activity = activity;
      }

      @Override
      public void onClick(View v) {
          activity.finish();
      }
    }
