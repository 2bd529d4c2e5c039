package com.jalladex.custom.ui.activity;

import android.view.View;

class ShowInfoClickListener implements View.OnClickListener {
    final SeatActivity.SeatAdapter adapter;
    final int position;
    final SeatActivity.SeatAdapter.SeatViewHolder holder;

    ShowInfoClickListener(SeatActivity.SeatAdapter adapter, int position, SeatActivity.SeatAdapter.SeatViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
        this.adapter.listener.onSeatSelected(this.holder.itemView, this.adapter.showList.get(this.position), this.adapter.selectedPosition);
    }
}
