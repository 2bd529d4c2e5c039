/*
 * Base activity that sets up the layout, title bar, app-wide broadcast receiver and swipe-back
 * gesture in onCreate. It then runs the subclass hooks initViews, initData, an optional loadData,
 * initToolbar and applyTheme, in that order. Broadcasts reach onReceive, and any the base does not
 * act on set needRefresh, so onResume reloads once. Request errors go through showError to a
 * toast, an error page built by showPage, or a login-expired dialog. The error page and the
 * message dialog call onRetry, which subclasses override to request again. The loadingDialog,
 * dialog and errorView fields are replaced rather than stacked.
 */
package com.jalladex.custom.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.FragmentActivity;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.ui.widget.AutoScrollViewPager;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.List;

import app.common.Navigator;
import app.network.HttpResult;
import app.ui.AdBannerAdapter;
import broadcast.ReceiverManager;
import util.Logger;
import util.ToastUtil;

/**
 * 所有界面的基类：显示 getLayoutId() 的布局（其中 titleBar 是公共标题栏），依次调用 initViews、
 * initData、loadData、initToolbar、applyTheme；注册 registerReceiverActions 给出的应用内广播，
 * 收到后交给 onReceive；还提供加载框、错误页、请求出错提示（含 205 登录失效）和广告条。
 */
public abstract class BaseActivity extends FragmentActivity implements ReceiverManager.ReceiverListener {

	/**
	 * Uses the simple class name, so each subclass logs under its own name.
	 */
	public final String logTag = getClass().getSimpleName();

	/** 公共标题栏 */
	public NavBarLayout titleBar;
	/** getLayoutId() 布局的根 */
	public View rootView;
	/** 当前显示的错误页或空页，没有时为 null */
	public View errorView;
	/** showLoading 的加载框 */
	public Dialog loadingDialog;
	/** 界面上当前的提示框，同一时间只留一个 */
	public Dialog dialog;
	/**
	 * Created by ReceiverManager in onCreate, then unregistered and nulled in onDestroy.
	 */
	protected BroadcastReceiver receiver;
	protected final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 为 true 时按返回键取消加载框也离开本界面 */
	protected boolean goBack = true;
	/** 收到广播后置 true，回到界面时（onResume）重新 loadData */
	protected boolean needRefresh;
	/** 为 true 时 initData 之后接着 loadData */
	protected boolean autoLoad = true;

	/**
	 * Receives every touch from dispatchTouchEvent while swipe-back is enabled.
	 */
	private GestureDetector swipeBackDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before the layout is set, so a subclass can change window flags or features
		// first.
		onPreLoad();

		setContentView(getLayoutId());
		// The first child of the content frame is the inflated layout root. Pages added later by
		// showPage come after it.
		rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		titleBar = (NavBarLayout) findViewById(R.id.titleBar);
		// A layout without titleBar leaves the field null, and every later use in this class
		// checks for null.
		if (titleBar != null && !hasTitleBar()) {
			titleBar.setVisibility(View.GONE);
		}

		// The subclass chain fills the filter before registration. Actions added after this point
		// are never received.
		IntentFilter filter = new IntentFilter();
		registerReceiverActions(filter);
		ReceiverManager receiverManager = AppContext.getInstance().getReceiverManager();
		receiver = receiverManager.createReceiver(this);
		receiverManager.registerReceiver(receiver, filter);

		swipeBackDetector = new GestureDetector(this, new SwipeBackListener());

		// A subclass that turns autoLoad off must do so in onPreLoad, initViews or initData,
		// before the check below. Without autoLoad, loadData waits until a broadcast sets
		// needRefresh and the screen resumes.
		initViews();
		initData();
		if (autoLoad) {
			loadData();
		}
		initToolbar();
		applyTheme();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first, so several broadcasts received while the screen was away cause a single
		// loadData on return.
		if (needRefresh) {
			needRefresh = false;
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so no broadcast reaches onReceive while the screen is being torn
		// down.
		if (receiver != null) {
			AppContext.getInstance().getReceiverManager().unregisterReceiver(receiver);
			receiver = null;
		}
		// Dialogs are closed before super.onDestroy so they do not outlive the window they belong
		// to.
		hideLoading();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Views get the event first. The detector only watches and its result is ignored, so taps
		// and scrolls keep working.
		boolean handled = super.dispatchTouchEvent(ev);
		if (isSwipeBackEnabled() && swipeBackDetector != null) {
			swipeBackDetector.onTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * 从屏幕左边缘向右快速滑动时返回。
	 */
	private class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling without both events cannot be measured, so it is ignored.
			if (e1 == null || e2 == null) {
				return false;
			}
			// The edge width is 20dp in pixels; for example, 60 px at density 3.0.
			float edge = 20 * getResources().getDisplayMetrics().density;
			float dx = e2.getX() - e1.getX();
			// The fling must start inside the edge, move right by more than the edge width, and
			// drift vertically less than half of dx. For example, at density 3, a fling from x=40
			// to x=300 with 100 px drift passes, since 40 < 60, 260 > 60 and 100 < 130.
			if (e1.getX() < edge && dx > edge && Math.abs(e2.getY() - e1.getY()) < dx / 2 && velocityX > 0) {
				onBackPressed();
				return true;
			}
			return false;
		}
	}

	// ---------- 子类的钩子 ----------

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected void initData() {
	}

	/**
	 * 加载界面数据：autoLoad 时在 initData 之后调用，收到广播后回到界面时再调用。
	 */
	protected void loadData() {
	}

	protected void initToolbar() {
	}

	/**
	 * 按当前主题给标题栏着色。子类先调 super 再给自己的控件着色。
	 */
	protected void applyTheme() {
		if (titleBar != null) {
			titleBar.setNavBarBackgroundColor(ThemeColors.getColor(0));
			titleBar.setTitleColor(ThemeColors.getColor(15));
			// 菜单项在 initToolbar 里按当时的标题色建好，换上现在的颜色
			titleBar.refreshActionViews();
		}
	}

	protected boolean hasTitleBar() {
		return true;
	}

	/**
	 * 是否可以从左边缘右滑返回。
	 */
	protected boolean isSwipeBackEnabled() {
		return true;
	}

	/**
	 * setContentView 之前调用。
	 */
	protected void onPreLoad() {
	}

	/**
	 * 应用范围的事件，子类先调 super 再加自己的。
	 */
	protected void registerReceiverActions(IntentFilter filter) {
		// Every base screen listens for these actions. The ones onReceive does not act on only
		// mark the screen for reload.
		filter.addAction("APP_EXIT");
		filter.addAction("FINISH_ACTIVITY");
		filter.addAction("APP_COLOR_CHANGED");
		filter.addAction("ADVERT_CHANGED");
		filter.addAction("USER_SESSION_INVALID");
		filter.addAction("RETURN_MAIN_ACTIVITY");
		filter.addAction("RETURN_SEAT_ACTIVITY");
		filter.addAction("PAY_TIME_OUT_ACTIVITY");
		filter.addAction("ZHIFU_LOG_OUT");
	}

	/**
	 * 子类没处理的广播：退出和关闭界面、换主题、广告更新；其余的让界面回来时重新加载。
	 */
	@Override
	public void onReceive(String action, int code, Bundle data) {
		// FINISH_ACTIVITY closes the screen only with code 1. Any other code falls through to the
		// reload branch.
		if ("APP_EXIT".equals(action) || ("FINISH_ACTIVITY".equals(action) && code == 1)) {
			finish();
		} else if ("APP_COLOR_CHANGED".equals(action)) {
			applyTheme();
		} else if ("ADVERT_CHANGED".equals(action)) {
			showAdvert();
		} else {
			// This branch covers USER_SESSION_INVALID, the RETURN_ actions, PAY_TIME_OUT_ACTIVITY
			// and ZHIFU_LOG_OUT. It also covers any subclass action that reaches this method.
			needRefresh = true;
		}
	}

	/**
	 * 错误页的重试按钮、出错提示框的确定按钮调用，子类在这里重新请求。
	 */
	public void onRetry(String message) {
		// The base version only restores the content. An override that skips super leaves the
		// error page in place.
		hideErrorPage(getContentView());
	}

	/**
	 * 错误页替换的内容控件，null 表示盖住标题栏以下的整个界面。
	 */
	protected View getContentView() {
		return null;
	}

	/**
	 * 广告条所在的容器 id，0 表示没有广告条。
	 */
	protected int getAdvertViewId() {
		return 0;
	}

	/**
	 * 显示本界面的广告（收到 ADVERT_CHANGED 时调用），子类取出广告交给 showAdverts。
	 */
	protected void showAdvert() {
	}

	// ---------- 加载框 ----------

	public void showLoading() {
		// A showing spinner is reused, so repeated calls do not stack spinners. A dismissed one is
		// replaced by a new dialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		loadingDialog = DialogUtil.createProgressDialog(this, getString(R.string.common_please_wait));
		// When goBack is true, cancelling with the back key also leaves the screen. A screen that
		// must stay open clears goBack.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (goBack) {
					onBackPressed();
				}
			}
		});
		loadingDialog.show();
	}

	/**
	 * Does nothing when no spinner is showing, so onDestroy can call it unconditionally.
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 重新请求前：去掉错误页，显示加载框。
	 */
	public void reloadData() {
		// The content from getContentView is shown again before the spinner appears.
		hideErrorPage(getContentView());
		showLoading();
	}

	// ---------- 错误页 ----------

	/**
	 * 请求出错：mode 1 弹出提示，mode 2 显示错误页；205（登录失效）且本地还有会话时提示重新登录。
	 */
	public void showError(int mode, String url, HttpResult result) {
		String message = null;
		// An empty server message counts as none. In that case mode 2 uses the default error text,
		// and mode 1 shows nothing.
		if (result != null && !TextUtils.isEmpty(result.message)) {
			message = result.message;
		}
		Logger.e(logTag, "showError url = " + url + " message = " + message);
		// Any other mode only logs.
		switch (mode) {
		case 1:
			if (message != null) {
				ToastUtil.show(this, message);
			}
			break;
		case 2:
			showErrorView(message, getContentView());
			break;
		default:
			break;
		}
		// Checked after the mode handling, so a 205 result both shows its message and prompts a
		// new login. Without a local session id there is no prompt; for example, a logged-out user
		// who gets 205 only sees the error.
		if (result != null && result.code == 205
				&& !TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
			showLoginExpired();
		}
	}

	/**
	 * 登录失效：确定后去登录，发 USER_LOG_OUT，清掉会话并关闭本界面。
	 */
	private void showLoginExpired() {
		// This dialog has only a confirm button and cannot be cancelled. On confirm, login opens
		// before logout clears the session and this screen finishes.
		DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip), getString(R.string.login_expire_tip),
				getString(R.string.common_ok), 0, new DialogUtil.DialogListener() {
					@Override
					public void onPositive(int id) {
						Navigator.openLogin(BaseActivity.this, false);
						AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
						AppContext.getInstance().logout();
						finish();
					}

					@Override
					public void onNegative(int id) {
					}

					@Override
					public void onNeutral(int id) {
					}
				}).setCancelable(false);
	}

	/**
	 * 用错误页替换 target（null 时盖住标题栏以下的整个界面），按钮重试。
	 */
	public void showErrorView(String message, View target) {
		showPage(message, target, R.drawable.home_icon_error, true);
	}

	public void showEmptyPage(String message, View target) {
		// By default there is no retry button.
		showEmptyPage(message, target, false);
	}

	/**
	 * 空数据页，retry 为 true 时带重试按钮。
	 */
	public void showEmptyPage(String message, View target, boolean retry) {
		showPage(message, target, R.drawable.home_icon_error, retry);
	}

	private void showPage(final String message, View target, int image, boolean retry) {
		// Any earlier page is removed first, so only one exists. The target of that earlier page
		// is not made visible again here.
		hideErrorPage(null);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		// Clickable, so touches do not reach the views underneath.
		page.setClickable(true);
		ImageView imageView = new ImageView(this);
		imageView.setId(R.id.error_page_image);
		imageView.setImageResource(image);
		page.addView(imageView);
		TextView textView = new TextView(this);
		textView.setId(R.id.error_page_warning);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(ThemeColors.getColor(14));
		// A null message falls back to the network-service error text.
		textView.setText(message != null ? message : getDefaultErrorMessage());
		page.addView(textView);
		if (retry) {
			Button button = new Button(this);
			button.setId(R.id.error_page_button);
			button.setText(R.string.common_refresh);
			ThemeColors.applyPrimaryText(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the original message, which may be null even though the default text
					// was shown.
					onRetry(message);
				}
			});
			page.addView(button);
		}
		// When the target has a parent, the page goes right after the target, reuses its layout
		// params, and the target is hidden.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			parent.addView(page, parent.indexOfChild(target) + 1, target.getLayoutParams());
			target.setVisibility(View.GONE);
		} else {
			// Otherwise the page covers the whole content frame below a visible title bar.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
				// getBottom is 0 before layout, so a page shown before the first layout pass also
				// covers the title bar.
				params.topMargin = titleBar.getBottom();
			}
			((ViewGroup) findViewById(android.R.id.content)).addView(page, params);
		}
		// Kept so that hideErrorPage and the next showPage can remove it.
		errorView = page;
	}

	/**
	 * 去掉错误页，target 不为 null 时把它显示回来。
	 */
	public void hideErrorPage(View target) {
		// Only a page that is still attached is removed. The field is cleared either way.
		if (errorView != null && errorView.getParent() instanceof ViewGroup) {
			((ViewGroup) errorView.getParent()).removeView(errorView);
		}
		errorView = null;
		// A null target leaves hidden content hidden, which is how showPage calls this.
		if (target != null) {
			target.setVisibility(View.VISIBLE);
		}
	}

	public String getDefaultErrorMessage() {
		return getString(R.string.network_service_error);
	}

	// ---------- 提示 ----------

	public int getMessageGravity() {
		return Gravity.CENTER;
	}

	public void showMessage(String message, int gravity) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		// Offsets are zero, so the gravity alone places the toast.
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * 出错提示框（message 为空时用 defaultMessage），确定后 onRetry。
	 */
	public void showMessageDialog(final String message, String defaultMessage) {
		// Nothing is shown once the screen is finishing.
		if (isFinishing()) {
			return;
		}
		// The previous dialog is dismissed, so at most one message dialog stays open and the field
		// points at the new one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip),
				TextUtils.isEmpty(message) ? defaultMessage : message, getString(R.string.common_ok), 0,
				new DialogUtil.DialogListener() {
					@Override
					public void onPositive(int id) {
						// Passes the raw message, so an empty one reaches onRetry even though
						// defaultMessage was displayed.
						onRetry(message);
					}

					@Override
					public void onNegative(int id) {
					}

					@Override
					public void onNeutral(int id) {
					}
				});
	}

	/**
	 * 给 viewId 的标题文字设默认文字色。
	 */
	protected void applyTitleStyle(int viewId) {
		((TextView) findViewById(viewId)).setTextColor(ThemeColors.getDefaultTextColor());
	}

	// ---------- 广播、状态栏、广告 ----------

	/**
	 * 发应用内广播。
	 */
	public void sendLocalBroadcast(String action, int code, Bundle data) {
		AppContext.getInstance().getEventBus().post(action, code, data);
	}

	/**
	 * 状态栏透明（API 19 起），内容延伸到状态栏下面。
	 */
	protected void setTranslucentStatus(boolean on) {
		// Below API 19 this does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (on) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}

	/**
	 * 在 getAdvertViewId() 的容器里显示广告条，没有广告时隐藏容器；autoPlay 时自动翻页。
	 */
	protected void showAdverts(List<Advert> adverts, boolean autoPlay) {
		// Nothing happens when the id does not find a ViewGroup.
		View view = findViewById(getAdvertViewId());
		if (!(view instanceof ViewGroup)) {
			return;
		}
		ViewGroup container = (ViewGroup) view;
		// Old banners are removed first, so repeated calls, for example on ADVERT_CHANGED, replace
		// the banner instead of adding another.
		container.removeAllViews();
		if (adverts == null || adverts.isEmpty()) {
			container.setVisibility(View.GONE);
			return;
		}
		AutoScrollViewPager pager = new AutoScrollViewPager(this);
		AdBannerAdapter adapter = new AdBannerAdapter(this);
		adapter.setAdverts(adverts);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(adapter);
		// The banner height is one third of the screen width; for example, 360 px on a 1080 px
		// wide screen.
		container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().widthPixels / 3));
		container.setVisibility(View.VISIBLE);
		if (autoPlay) {
			// Auto-play starts only after the pager is attached and the container is visible.
			pager.startAutoPlay();
		}
	}
}
