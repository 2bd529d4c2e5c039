/*
 * Feeds orders to a RecyclerView. Every holder is an OrderDetailView in finished mode with its
 * goods-selection row hidden, and each position is bound by bindOrder. setItems only swaps the
 * list, so the caller must notify the adapter afterwards.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalladex.custom.net.entity.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的适配器
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailView> {
	private List<Order> items = new ArrayList<>();
	private Context context;

	public OrderDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public OrderDetailView onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is ignored, so every row uses the same finished-mode layout.
		OrderDetailView holder = new OrderDetailView(context, OrderDetailView.MODE_FINISHED);
		holder.hideSelectGoods();
		return holder;
	}

	@Override
	public void onBindViewHolder(OrderDetailView holder, int position) {
		holder.bindOrder(items.get(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItems(List<Order> items) {
		// Keeps the caller's list as given and fires no change notification.
		this.items = items;
	}
}
