/*
 * Loads the chosen cinema's goods into GoodsAdapter, with GoodsResultHandler handling the reply,
 * and reloads on retry. On confirm, every adapter item, chosen or not, is serialized into the
 * GOODS result and the page closes with RESULT_OK.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.Goods;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.JsonUtils;
import app.network.AccountApi;
import app.ui.GoodsAdapter;

/**
 * 选卖品：影院的全部卖品，加减份数；确定后把全部卖品（Goods 列表的 JSON，num 为选的份数）作为结果 GOODS
 * 返回，确认订单界面用它换下自己的卖品。
 */
public class GoodsActivity extends BaseActivity implements View.OnClickListener {

	View contentView;
	GoodsAdapter goodsAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_goods;
	}

	@Override
	protected void initViews() {
		contentView = findViewById(R.id.goods_listview);
		goodsAdapter = new GoodsAdapter(this);
		((ListView) contentView).setAdapter(goodsAdapter);
		findViewById(R.id.goods_confirm).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		showLoading();
		// Requires session.cinema to be set before this page opens. The page argument is always
		// "0".
		AccountApi.getGoods(AppContext.getInstance().session.cinema.id, "0", new GoodsResultHandler(this));
	}

	@Override
	protected View getContentView() {
		return contentView;
	}

	@Override
	public void onRetry(String message) {
		super.onRetry(message);
		loadData();
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.goods_title);
	}

	@Override
	public void onClick(View v) {
		// toOrderJson 把选的份数写进卖品的 num；没选的 num 仍是载入时的 0
		goodsAdapter.toOrderJson();
		List<Goods> goods = new ArrayList<Goods>();
		// Every row is copied, not only the chosen ones. For example, three goods where only the
		// first was set to 2 give a list of three with num values 2, 0 and 0.
		for (int i = 0; i < goodsAdapter.getCount(); i++) {
			goods.add((Goods) goodsAdapter.getItem(i));
		}
		setResult(RESULT_OK, new Intent().putExtra("GOODS", JsonUtils.toJson(goods)));
		finish();
	}
}
