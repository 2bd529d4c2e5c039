/*
 * Shows the orders held by the host OrderListActivity in a list, or an empty message when there
 * are none, and opens an order's details on tap.
 */
package app.ui.movie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.activity.order.OrderListActivity;

import app.common.Navigator;
import app.ui.OrderListAdapter;

import java.util.List;

/**
 * 订单列表的已完成页：OrderListActivity 取到的其余订单，点一个看它的详情。
 */
public class FinishedOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_finished;
	}

	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup parent, View root) {
		listView = (ListView) root.findViewById(R.id.order_finished_list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		refresh();
	}

	public void refresh() {
		// The list exists only after the view is created, so earlier calls do nothing.
		if (getView() == null) {
			return;
		}
		List<Order> orders = ((OrderListActivity) getActivity()).getOrders();
		if (orders.isEmpty()) {
			showEmpty(getString(R.string.has_no_finished_order), false);
		} else {
			showContent();
			// A new adapter is set on every refresh.
			listView.setAdapter(new OrderListAdapter(getActivity(), orders));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The order comes from OrderListAdapter's static getOrder by position, not from this
		// fragment's list.
		Navigator.openOrder(getActivity(), OrderListAdapter.getOrder(position), "1");
	}
}
