/*
 * Switches the goods list between all items and the first item only. It reassigns the adapter's
 * static lists, zeroes the activity's shared height total, recomputes the list view's height and
 * then redraws the adapter.
 */
package app.ui;

import android.view.View;

import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;

class MoreGoodsClickListener implements View.OnClickListener{
	final GoodsListAdapter adapter;
	MoreGoodsClickListener(GoodsListAdapter goodsListAdapter)
	{
		adapter=goodsListAdapter;
	}
	@Override
	public void onClick(View v) {
		try
		{
			
			if(adapter.expanded)
			{
				
				// Opening: the full list becomes the displayed list, and the flag is set so the
				// next click folds it again.
				GoodsListAdapter.goodsList=GoodsListAdapter.allGoods;
				OrderPaySuccessActivity.totalListHeight=0;
				OrderPaySuccessActivity.setListViewHeight(OrderPaySuccessActivity.goodsListView);
				adapter.notifyDataSetChanged();
				adapter.expanded=false;
			}
			else
			{
				
				GoodsListAdapter.allGoods=GoodsListAdapter.goodsList;
				// Folding: the full list is kept in allGoods, then the displayed list becomes a
				// one-element view of its first item.
				GoodsListAdapter.goodsList=GoodsListAdapter.allGoods.subList(0,1);
				OrderPaySuccessActivity.totalListHeight=0;
				OrderPaySuccessActivity.setListViewHeight(OrderPaySuccessActivity.goodsListView);
				adapter.notifyDataSetChanged();
				adapter.expanded=true;
			}
		}			
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
}
