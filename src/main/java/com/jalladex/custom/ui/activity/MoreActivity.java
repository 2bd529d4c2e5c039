/*
 * Shows a cinema's goods as plain text rows. The list is static and is cleared whenever the page
 * builds its views. loadData starts LoadTask, which requests the current page of goods through
 * AccountApi from a background thread, and MoreGoodsCallback handles the reply.
 */
package com.jalladex.custom.ui.activity;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.maipinInfo;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.network.AccountApi;

/**
 * 更多卖品：一页页加载影院的卖品，直到最后一页。
 */
public class MoreActivity extends BaseActivity {

	/**
	 * Static, so every instance of this page shares one list. Clearing it in initViews gives each
	 * new page an empty start.
	 */
	static List<maipinInfo> goodsList = new ArrayList<maipinInfo>();
	ArrayAdapter<maipinInfo> adapter;
	/**
	 * The page number is read when the task runs, so a change to it before the next load moves the
	 * request to that page.
	 */
	int page = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_more;
	}

	@Override
	protected void initViews() {
		goodsList.clear();
		// simple_list_item_1 shows each item's toString() as its row text.
		adapter = new ArrayAdapter<maipinInfo>(this, android.R.layout.simple_list_item_1, goodsList);
		((ListView) findViewById(R.id.morelv)).setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		new LoadTask().execute();
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.goods_title);
	}

	/**
	 * 请求第 page 页，结果交给 MoreGoodsCallback。
	 */
	class LoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Requires a cinema in the session, just as the goods screen does.
			AccountApi.getGoods(AppContext.getInstance().session.cinema.id, String.valueOf(page), new MoreGoodsCallback(MoreActivity.this));
			return null;
		}
	}
}
