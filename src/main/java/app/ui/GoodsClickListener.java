/*
 * Applies a plus or minus tap on a goods row to GoodsAdapter's shared counts and total, then
 * reports the total and redraws the list.
 */
package app.ui;

import android.view.View;

import util.ToastUtil;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Goods;

class GoodsClickListener implements View.OnClickListener {
	final GoodsAdapter adapter;

	GoodsClickListener(GoodsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Goods good = (Goods) v.getTag();
		Integer count = adapter.counts.get(good.goods_id);
		if (v.getId() == R.id.list_item_goods_minus) {

			// Counts never go below zero: a minus on a missing or zero count shows a toast and
			// changes nothing, though the listener is still sent the unchanged total.
			if (count == null || count == 0) {
				ToastUtil.show(adapter.context, R.string.goods_less_than_zero);
			} else {
				adapter.counts.put(good.goods_id, count - 1);
				adapter.total -= Float.valueOf(good.goods_price);
			}

		} else if (v.getId() == R.id.list_item_goods_plus) {
			if (count == null) {
				adapter.counts.put(good.goods_id, 1);
			} else {
				adapter.counts.put(good.goods_id, count + 1);
			}
			// Each plus adds one unit price: a count of 2 at "8.5" becomes 3, and the total grows
			// by 8.5.
			adapter.total += Float.valueOf(good.goods_price);
		}

		if (adapter.totalListener != null) {
			adapter.totalListener.onTotalChanged(adapter.total);
		}

		// Redraws all rows so the new count text shows.
		adapter.notifyDataSetChanged();
	}
}
