/*
 * Shows the order that the hosting OrderListActivity holds inside an OrderDetailView, or an empty
 * page when there is none, and opens the order in OrderListActivity.currentOrder when the layout
 * is tapped. initViews builds the detail view before initData calls refresh, and each broadcast
 * delivered to this fragment reruns refresh so the page follows the activity's current order. The
 * fragment only works inside OrderListActivity, because refresh casts its activity to that type.
 */
package app.ui.movie;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.activity.order.OrderListActivity;

import app.common.Navigator;
import app.ui.OrderDetailView;

/**
 * 订单列表的待支付页：显示 OrderListActivity 的当前待支付订单，点它去支付或取消。
 */
public class PayingOrderFragment extends BaseFragment implements View.OnClickListener {

	private OrderDetailView orderView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order_paying;
	}

	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup parent, View root) {
		ViewGroup orderLayout = (ViewGroup) root.findViewById(R.id.mypayinglayout);
		// The detail view is built in code and its itemView is attached to the layout once, so
		// every later bindOrder reuses this one instance.
		orderView = new OrderDetailView(getActivity());
		orderView.hideSelectGoods();
		orderLayout.addView(orderView.itemView);
		orderLayout.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		refresh();
	}

	/**
	 * 取消订单后订单详情发 SHOWERRORPAGE，这里换成空页。
	 */
	@Override
	protected void registerReceivers(IntentFilter filter) {
		filter.addAction("SHOWERRORPAGE");
	}

	@Override
	public void onBroadcast(String action, int code, Bundle data) {
		refresh();
	}

	public void refresh() {
		// A broadcast can arrive while no view exists, before initViews or after the view is gone,
		// and then there is nothing to bind.
		if (getView() == null) {
			return;
		}
		Order order = ((OrderListActivity) getActivity()).getCurrentOrder();
		if (order == null) {
			showEmpty(getString(R.string.has_no_order_to_pay), false);
		} else {
			showContent();
			orderView.bindOrder(order);
		}
	}

	@Override
	public void onClick(View v) {
		// Reads the static currentOrder field rather than getCurrentOrder, and passes "0" as the
		// third argument.
		Navigator.openOrder(getActivity(), OrderListActivity.currentOrder, "0");
	}
}
