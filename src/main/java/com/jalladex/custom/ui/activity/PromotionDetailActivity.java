/*
 * Shows a promotion or news detail page in a WebView. initData takes a PromotionData from the
 * PROMOTION_DETAIL extra, and loadPromotionUrl sets up the WebView with JavaScript on and no
 * cache. It then adds session, city and cinema query parameters to the promotion URL, exposes a
 * bridge named "promo", and loads the URL. Page scripts call promo.action; the call is moved to
 * the main thread, where "purchase_ticket" opens the card page and any other payload goes to
 * JSNotifyRunnable. PageClient keeps http and https navigation inside the WebView and hides the
 * loading view when a page finishes.
 */
package com.jalladex.custom.ui.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.CommonUtils;
import app.common.Navigator;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.SessionInfo;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;
import util.Logger;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 活动详情页
 * */
public class PromotionDetailActivity extends BaseActivity {

	private WebView webView;
	private PromotionData promotion;
	/**
	 * These fields are filled by parseParams. The locals with the same names in loadPromotionUrl
	 * hide them and never write to them.
	 */
	private String cityId="";
	private String cityName="";
	String cinemaId = "";
	String cinemaName = "";
	
	
	public String movieId = "";
	public String movieName = "";
	
	/*参数解释
	 * cityId:城市ID 
	 * cityName:城市名称
	 * cinemaId:影院
	 * cinemaName:影院名称
	 * movieId:电影ID
	 * */
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_promotion_detail;
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.wapview_promotion_detail);
	}

	@Override
	protected void initData() {
		promotion = (PromotionData) getIntent().getSerializableExtra("PROMOTION_DETAIL");
		loadPromotionUrl();
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		// The title depends on type: type 2 uses promotion_name or a fixed fallback, type 1 uses a
		// fixed title, and a null promotion or any other type uses a generic title.
		if(promotion !=null && promotion.type==2){
			if (CommonUtils.isNotEmpty(promotion.promotion_name)) {
				titleBar.setTitle(promotion.promotion_name);
			}else{
				titleBar.setTitle("资讯详情");
			}
		}else if(promotion !=null && promotion.type==1){
			titleBar.setTitle("活动详情");
		}else{
			titleBar.setTitle("详情");
		}
	
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadPromotionUrl(){
		webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);//响应JS
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        // Together with clearCache(true) below, this makes every load fetch the page from the
        // network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        // Hidden again in PageClient.onPageFinished.
        super.showLoading();
        // Requires the PROMOTION_DETAIL extra, because promotion is used here without a null
        // check.
        String url = promotion.promotion_url;
        
        SessionInfo session = AppContext.getInstance().session;
        String cityId = "";
        String cinemaId = "";
        String cityname="";
        String cinemaname="";
        // The city id and name are sent only when the session has a city with a non-empty id;
        // otherwise empty values are sent.
        if (session != null&&session.city!=null&&CommonUtils.isNotEmpty(session.city.id)) {
        	cityId= session.city.id;
        	cityname= session.city.name;
		}
        Logger.e("PromotionDetailActivity", "WebView->url:"+cityname);
        if (session != null&&session.cinema!=null&&CommonUtils.isNotEmpty(session.cinema.id)) {
        	cinemaId= session.cinema.id;
        	cinemaname= session.cinema.name;
		}
        // The city and cinema names go through Uri.encode; the ids and the session values are
        // added as they are.
        String param = "sessionId=" + session.getSessionId() + "&clientId=" + session.getClientId()
				+ "&source=" + session.source + "&cityId=" + cityId + "&cityName=" + Uri.encode(cityname)
				+ "&group=" + session.group + "&cinemaId=" + cinemaId + "&cinemaName=" + Uri.encode(cinemaname);
		// A URL without "?" gets "?" before the parameters, and one that has it gets "&". Example:
		// "page" becomes "page?sessionId=…", and "page?a=1" becomes "page?a=1&sessionId=…".
		if (url.contains("?")) {
			url = url + "&" + param;
		} else {
			url = url + "?" + param;
		}
		webView.clearCache(true);//不缓存页面
		// Appended after the parameters, so the URL already has a "?" and "&" is the right joiner.
		url+="&isShowTicketButton=true";//显示买票按钮
        // Registered before loadUrl so the page's scripts can find "promo" while the page loads.
        webView.addJavascriptInterface(new JSNotify(), "promo");
		webView.loadUrl(url);
		Logger.e("PromotionDetailActivity", "WebView->url:"+url);
        webView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns true only when all four city and cinema keys are present and movie_id and movie_name
	 * can be read too. A missing movie key throws, so the method returns false, but fields
	 * assigned before that point keep their new values.
	 */
	boolean parseParams(String data) {

		try {
			JSONObject jo = new JSONObject(data);

			if (jo.has("city_id") && jo.has("city_name") && jo.has("cinema_id")
					&& jo.has("cinema_name")) {

				cityId = jo.getString("city_id");
				cityName = jo.getString("city_name");
				cinemaId = jo.getString("cinema_id");
				cinemaName = jo.getString("cinema_name");
				movieId = jo.getString("movie_id");
				movieName = jo.getString("movie_name");
				// The one-argument URLDecoder.decode uses the platform default charset.
				cityName = URLDecoder.decode(cityName);
				cinemaName = URLDecoder.decode(cinemaName);
				return true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	private class PageClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			// http and https links are loaded in this same WebView and reported as handled. Other
			// schemes return false and are left to the WebView.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				Logger.d("shouldOverrideUrlLoading", "url:" + url);
				view.loadUrl(url);
				result = true;
			}else{
				Logger.d("shouldOverrideUrlLoading", "url:" + result);
			
			}
			return result;
		}

		@Override
        public void onPageFinished(WebView view, String url) {
            hideLoading();
        }
	}

	public class JSNotify {
        final PromotionDetailActivity outer = PromotionDetailActivity.this;

        @JavascriptInterface
        public void action(final String data) {
            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to mainHandler before any UI or activity calls.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                	if (CommonUtils.isNotEmpty(data)) {
						// Null or empty payloads are ignored. Other payloads run through
						// JSNotifyRunnable directly on the main thread.
						if(data.equals("purchase_ticket")){
							Navigator.openCardPage(PromotionDetailActivity.this, true, null);
						} else {
							new JSNotifyRunnable(JSNotify.this, data).run();
						}
					}
                }
            });
        }
    }
	
	 private class ChromeClient extends WebChromeClient {

	        @Override
	        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	            Logger.d("onJsAlert", "message:" + message);
	            // Confirms the alert at once without showing a dialog. Returning true tells the
	            // WebView the alert is handled.
	            result.confirm();
	            return true;
	        }

	        @Override
	        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
	            Logger.d("onJsConfirm", "message:" + message);
	            return super.onJsConfirm(view, url, message, result);
	        }

	        @Override
	        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
	            Logger.d("onJsPrompt", "message:" + message);
	            return super.onJsPrompt(view, url, message, defaultValue, result);
	        }

	        @Override
	        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
	            // Grants twice the estimated size; for example, an estimate of 5 MB gets a 10 MB
	            // quota.
	            quotaUpdater.updateQuota(estimatedSize * 2);
	        }
	    }
}
