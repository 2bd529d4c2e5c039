/*
 * Click listener for the card detail screen that only shows a fixed toast message on that activity
 * and starts no other action.
 */
package com.jalladex.custom.ui.activity.card;

import android.view.View;

import util.ToastUtil;

    class CardDetailClickListener implements View.OnClickListener {
      final CardDetailActivity activity;

      CardDetailClickListener(CardDetailActivity activity) {
          this.activity = activity;
      }

      @Override
      public void onClick(View v) {
          ToastUtil.show(activity, "woyunxingdao zhelile ");
      }
    }
