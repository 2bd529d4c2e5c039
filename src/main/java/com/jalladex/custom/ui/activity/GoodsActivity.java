package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.BaseActivity;

import app.network.AccountApi;
import app.ui.GoodsAdapter;

/**
 * 选卖品：影院的全部卖品，加减份数；确定后把选的卖品（OrderGoods 列表的 JSON）作为结果 GOODS 返回。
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
		setResult(RESULT_OK, new Intent().putExtra("GOODS", goodsAdapter.toOrderJson()));
		finish();
	}
}
