/*
 * Shows a promotion page in a WebView. initData reads the URL and the title from the PROMOTION_URL
 * and PROMOTION_TITLE intent extras and loads the URL only when it is non-empty. initToolbar shows
 * the stored title.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;

import app.common.CommonUtils;
import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

public class PromotionActivity extends BaseActivity {

	public ImageButton backButton;
	public WebView webView;
	
	private String promotionUrl;//活动详情链接
	private String promotionTitle;//活动标题
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_promotion;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		promotionUrl = intent.getStringExtra("PROMOTION_URL");//活动详情链接
		promotionTitle = intent.getStringExtra("PROMOTION_TITLE");//活动标题
		webView = (WebView) findViewById(R.id.webview);
		
		if (CommonUtils.isNotEmpty(promotionUrl)) {
			 webView.loadUrl(promotionUrl);//活动详情绑定的URL
		}
	}
	
	@Override
    public void finish() {
        super.finish();
        // Called after super.finish so that these animations replace the default closing
        // transition.
        overridePendingTransition(R.anim.activity_open_from_top, R.anim.menu_fade_out);
    }
	
	@Override
	protected void initToolbar() {
		titleBar.setHomeReturn(this);
		titleBar.setTitle(promotionTitle);

	}

}
