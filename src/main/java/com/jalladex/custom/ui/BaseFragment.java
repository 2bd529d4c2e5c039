/*
 * Base fragment that wraps its layout in a FrameLayout so error pages can be laid over it. It runs
 * setupNavBar, initData and initStyles once the activity exists, and registers a receiver only
 * when registerReceivers adds actions. The loading helpers defer to a BaseActivity host when there
 * is one. The static order, orderId, defaultCard and payFragment fields are shared by every
 * fragment in the process and hold whatever value was written last. Each instance owns a PayHelper
 * whose handler opens the order result after a payment succeeds.
 */
package com.jalladex.custom.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import app.common.PayHelper;
import app.common.Navigator;
import broadcast.ReceiverManager;
import util.ToastUtil;

/**
 * 界面片段的基类：getLayoutId() 的内容放进一层可以盖上错误页的容器，依次调用 initViews、
 * setupNavBar、initData、initStyles；注册 registerReceivers 给出的应用内广播，收到后交给
 * onBroadcast。支付界面的几个片段通过静态字段共用同一个订单。
 */
public abstract class BaseFragment extends Fragment implements ReceiverManager.ReceiverListener {

	/** 支付中的订单，OrderPaymentActivity 放入 */
	public static Order order;
	/** 支付中的订单号 */
	public static String orderId;
	/** 订单所用的会员卡，没有时为 null */
	public static MemberCard defaultCard;
	/** 正在等支付结果的片段，支付界面把 onActivityResult 转给它 */
	public static BaseFragment payFragment;

	/** 支付宝、银联支付，结果从 onActivityResult 交给 handleResult */
	public PayHelper payHelper;

	/**
	 * Set in onCreateView and null before that, so showPage does nothing until the view exists.
	 */
	private FrameLayout container;
	private View errorView;
	private Dialog loadingDialog;
	private BroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built with the activity that is attached at onCreate. Results reach PayResultHandler on
		// the main thread.
		payHelper = new PayHelper(getActivity(), new PayResultHandler(), null, null);
	}

	/**
	 * 支付成功：打开订单结果，关掉支付界面。
	 */
	private class PayResultHandler extends Handler {
		PayResultHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Only the paid result is handled, and only while the fragment is attached. It opens
			// whatever Order is in the static field at that moment.
			if (msg.what == PayHelper.RESULT_PAID && getActivity() != null) {
				Navigator.openOrder(getActivity(), order, "2");
				// BaseActivity screens that receive PAY_TIME_OUT_ACTIVITY mark themselves for
				// reload, unless they handle it themselves.
				AppContext.getInstance().getEventBus().post("PAY_TIME_OUT_ACTIVITY", 0, null);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		container = new FrameLayout(getActivity());
		// Inflated without attaching, then added as the first child, so error pages added later
		// draw above it.
		View content = inflater.inflate(getLayoutId(), container, false);
		container.addView(content);
		// initViews receives the inflated content, not the wrapper.
		initViews(inflater, parent, content);
		return container;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A host that is not a BaseActivity passes null.
		setupNavBar(getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()).titleBar : null);
		initData(savedInstanceState);
		initStyles();
		IntentFilter filter = new IntentFilter();
		registerReceivers(filter);
		// No receiver is created when the subclass adds no actions.
		if (filter.countActions() > 0) {
			ReceiverManager receiverManager = AppContext.getInstance().getReceiverManager();
			receiver = receiverManager.createReceiver(this);
			receiverManager.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroyView() {
		// Unregistered together with the view, so no broadcasts arrive between onDestroyView and a
		// recreated view.
		if (receiver != null) {
			AppContext.getInstance().getReceiverManager().unregisterReceiver(receiver);
			receiver = null;
		}
		// With a BaseActivity host this also hides the host's shared spinner, even if another part
		// of the screen showed it.
		hideLoading();
		releaseResources();
		super.onDestroyView();
	}

	@Override
	public void onReceive(String action, int code, Bundle data) {
		onBroadcast(action, code, data);
	}

	// ---------- 子类的钩子 ----------

	protected abstract int getLayoutId();

	protected abstract void initViews(LayoutInflater inflater, ViewGroup parent, View root);

	/**
	 * 所在界面的公共标题栏，界面不是 BaseActivity 时为 null。
	 */
	protected void setupNavBar(NavBarLayout navBar) {
	}

	protected void initData(Bundle savedInstanceState) {
	}

	/**
	 * 按当前主题给控件着色。
	 */
	protected void initStyles() {
	}

	protected void releaseResources() {
	}

	/**
	 * 错误页的重试按钮调用，子类重新请求。
	 */
	protected void onRefresh() {
	}

	protected void registerReceivers(IntentFilter filter) {
	}

	public void onBroadcast(String action, int code, Bundle data) {
	}

	// ---------- 加载框 ----------

	/**
	 * 所在界面是 BaseActivity 时用它的加载框，整个界面只有一个。
	 */
	public void showLoading() {
		// A BaseActivity host owns the single spinner. Other hosts get a spinner created on first
		// use and then reused by this fragment.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showLoading();
		} else if (getActivity() != null) {
			if (loadingDialog == null) {
				loadingDialog = DialogUtil.createProgressDialog(getActivity(), getString(R.string.common_please_wait));
			}
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).hideLoading();
		}
		// Checked separately, so a spinner owned by the fragment is closed too.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	// ---------- 错误页和提示 ----------

	/**
	 * 用错误页盖住内容，retry 为 true 时带重试按钮。
	 */
	public void showErrorView(String message, boolean retry) {
		showPage(message, retry);
	}

	public void showError() {
		showErrorView(getString(R.string.network_service_error), true);
	}

	public void showEmpty(String message, boolean retry) {
		showPage(message, retry);
	}

	/**
	 * 去掉错误页，显示内容。
	 */
	public void showContent() {
		if (errorView != null) {
			container.removeView(errorView);
			errorView = null;
		}
	}

	private void showPage(String message, boolean retry) {
		// There is no container before onCreateView, so the call is ignored.
		if (container == null) {
			return;
		}
		// The previous page is removed, so only one overlay exists.
		showContent();
		LinearLayout page = new LinearLayout(getActivity());
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		page.setClickable(true);
		// The opaque background hides the content underneath. The activity version hides its
		// target view instead.
		page.setBackgroundColor(ThemeColors.getColor(1));
		ImageView imageView = new ImageView(getActivity());
		imageView.setId(R.id.error_page_image);
		imageView.setImageResource(R.drawable.home_icon_error);
		page.addView(imageView);
		TextView textView = new TextView(getActivity());
		textView.setId(R.id.error_page_warning);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(ThemeColors.getColor(14));
		// A null message shows empty text; there is no default here.
		textView.setText(message);
		page.addView(textView);
		if (retry) {
			Button button = new Button(getActivity());
			button.setId(R.id.error_page_button);
			button.setText(R.string.common_refresh);
			ThemeColors.applyPrimaryText(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The overlay is removed before onRefresh, so the subclass can show loading or
					// a new error page.
					showContent();
					onRefresh();
				}
			});
			page.addView(button);
		}
		// Added last, so it draws on top of the content in the FrameLayout.
		container.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		errorView = page;
	}

	public void showToast(String message) {
		if (getActivity() != null) {
			ToastUtil.show(getActivity(), message);
		}
	}

	/**
	 * 一个按钮的提示框。
	 */
	public void showTipDialog(String message) {
		// Skipped when the fragment is detached or the activity is finishing.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		DialogUtil.showAlertDialog(getActivity(), 0, getString(R.string.warm_tip), message,
				getString(R.string.common_ok), 0, null);
	}

	/**
	 * 登录失效：确定后去登录，发 USER_LOG_OUT 和 ZHIFU_LOG_OUT，清掉会话。
	 */
	public void showLoginExpiredDialog() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		DialogUtil.showAlertDialog(getActivity(), 0, getString(R.string.warm_tip), getString(R.string.login_expire_tip),
				getString(R.string.common_ok), 0, new DialogUtil.DialogListener() {
					@Override
					public void onPositive(int id) {
						// Unlike the activity version, this also posts ZHIFU_LOG_OUT and leaves
						// the screen open.
						Navigator.openLogin(getActivity(), false, "2");
						AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
						AppContext.getInstance().getEventBus().post("ZHIFU_LOG_OUT", 0, null);
						AppContext.getInstance().logout();
					}

					@Override
					public void onNegative(int id) {
					}

					@Override
					public void onNeutral(int id) {
					}
				}).setCancelable(false);
	}
}
