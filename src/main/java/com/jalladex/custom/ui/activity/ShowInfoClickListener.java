/*
 * Handles a tap on one show item. It stores the tapped position as the adapter's selection and
 * redraws all items. It then passes the item view, the show at that position and the position to
 * the adapter's listener.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;

class ShowInfoClickListener implements View.OnClickListener {
    final SeatActivity.ShowAdapter adapter;
    final int position;
    final SeatActivity.ShowAdapter.ShowViewHolder holder;

    ShowInfoClickListener(SeatActivity.ShowAdapter adapter, int position, SeatActivity.ShowAdapter.ShowViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
        this.adapter.listener.onShowSelected(this.holder.itemView, this.adapter.showList.get(this.position), this.adapter.selectedPosition);
    }
}
