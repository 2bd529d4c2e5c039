/*
 * Forwards clicks on an order card's goods-selection row to that card's listener, and ignores them
 * while no listener is set.
 */
package app.ui;

import android.view.View;

class SelectGoodsClickListener implements View.OnClickListener {
	SelectGoodsClickListener(OrderDetailView dialog) {
		this.orderDetailView = dialog;
	}
	
	final OrderDetailView orderDetailView;

	@Override
	public void onClick(View v) {
		if(orderDetailView.listener!=null)
			orderDetailView.listener.onSelectGoodsClick(v);
	}
}
