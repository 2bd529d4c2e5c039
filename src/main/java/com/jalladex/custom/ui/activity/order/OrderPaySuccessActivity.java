/*
 * Shows one movie-ticket order from the ORDER intent extra, with poster, cinema, hall, seats and
 * status. From here the user can pay or cancel the order, refresh its status, call the cinema or
 * save a screenshot. The FLAG extra picks the mode: "0" shows the pay and cancel bar and hides
 * save and refresh, while "2" adds the language to the format line and sends a return broadcast on
 * back. initData fills the views, queries the status through statusCallback and starts a
 * TickerThread, and onDestroy sets tickerRunning to false. handleStatusResult applies the status
 * held in orderResult to the shared order and rebinds ticketView.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.common.CommonUtils;
import app.common.ImageLoader;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;
import app.ui.GoodsListAdapter;
import app.ui.OrderDetailView;
import util.Logger;
import util.OrderStatusUtil;
import util.ToastUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.MyMaipinInfo;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderCreate;
import com.jalladex.custom.net.entity.OrderResult;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_CODE = 100;

	/**
	 * Time in milliseconds when the current manual refresh window ends, set to ten seconds after a
	 * refresh tap.
	 */
	long refreshDeadline;
	/**
	 * True while a manual refresh is under way; while it is set, further refresh taps do nothing.
	 */
	boolean refreshing = false;

	/**
	 * Set to false only in onDestroy.
	 */
	boolean tickerRunning = true;


	TextView refreshButton;

	private TextView contactView;
	private TextView saveButton;

	private OrderDetailView ticketView;
	private FrameLayout contentFrame;

	private ImageView movieBgImage;

	private ImageView statusImage;

	private TextView movieNameView;

	private TextView formatView;

	private TextView cinemaNameView;

	private TextView startTimeView;

	private TextView hallNameView;

	private TextView seatView;

	TextView phoneView;

	ImageView qrCodeImage;

	TextView orderNumView;

	TextView qpCodeView;

	LinearLayout orderLayout;

	TextView maipinNameView;

	TextView goodsNumView;

	LinearLayout priceDetailLayout;

	TextView priceDetailText;

	TextView maipinOrderText;

	TextView totalPriceText;

	LinearLayout maipinLayout;

	TextView feeText;

	ImageView bgImage;

	TextView maipinTipText;

	/**
	 * Static, so it holds the list view of whichever instance last ran initViews.
	 */
	public static ListView goodsListView;

	GoodsListAdapter goodsAdapter;

	private LinearLayout payingLayout;

	private TextView payingGoButton;

	private TextView payingCancelButton;

	List<MyMaipinInfo> maipinList = new ArrayList<MyMaipinInfo>();

	// 待支付进入 0
	String flag;

	/**
	 * Running sum of row heights used by setListViewHeight. It is static and only ever added to
	 * there, so it must be reset to 0 before each measurement, as onResume does.
	 */
	public static int totalListHeight = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_pay_success;
	}

	@Override
	protected void initViews() {
		contactView = (TextView) findViewById(R.id.order_pay_success_contact);
		saveButton = (TextView) findViewById(R.id.order_pay_success_save);
		refreshButton = (TextView) findViewById(R.id.order_pay_success_refresh);
		// The ticket view is built in code in paid mode with goods selection hidden, then placed
		// inside layout_content.
		ticketView = new OrderDetailView(this, OrderDetailView.MODE_PAID);
		ticketView.hideSelectGoods();
		contentFrame = (FrameLayout) findViewById(R.id.layout_content);
		contentFrame.addView(ticketView.itemView);
		movieBgImage = (ImageView) findViewById(R.id.moviebg);
		statusImage = (ImageView) findViewById(R.id.orderzhuangtai);
		movieNameView = (TextView) findViewById(R.id.movie_name);
		formatView = (TextView) findViewById(R.id.format);
		cinemaNameView = (TextView) findViewById(R.id.cinema_name);
		startTimeView = (TextView) findViewById(R.id.starttime);
		hallNameView = (TextView) findViewById(R.id.hall_name);
		seatView = (TextView) findViewById(R.id.mseat);
		phoneView = (TextView) findViewById(R.id.myphnum);
		qrCodeImage = (ImageView) findViewById(R.id.mqrcode);
		orderLayout = (LinearLayout) findViewById(R.id.li_oder);
		orderNumView = (TextView) findViewById(R.id.ordernum);
		qpCodeView = (TextView) findViewById(R.id.qpcode);
		maipinNameView = (TextView) findViewById(R.id.maipinname);
		goodsNumView = (TextView) findViewById(R.id.goodsnum);
		priceDetailLayout = (LinearLayout) findViewById(R.id.pricedetaili);
		priceDetailText = (TextView) findViewById(R.id.pricedetailtx);
		maipinOrderText = (TextView) findViewById(R.id.ordermaipintx);
		totalPriceText = (TextView) findViewById(R.id.order_zongjia);
		feeText = (TextView) findViewById(R.id.order_fee);
		maipinLayout = (LinearLayout) findViewById(R.id.mymaipinli);
		maipinTipText = (TextView) findViewById(R.id.maipintishitx);
		bgImage = (ImageView) findViewById(R.id.image_bg1);
		goodsListView = (ListView) findViewById(R.id.mymaipinls);
		payingLayout = (LinearLayout) findViewById(R.id.re_paying);
		payingGoButton = (TextView) findViewById(R.id.order_paying_go);
		payingCancelButton = (TextView) findViewById(R.id.order_paying_cancel);
		payingGoButton.setOnClickListener(this);
		payingCancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		contactView.setOnClickListener(this);
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();
		contactView.setTextColor(ThemeColors.getColor(14));
		ThemeColors.applyPrimaryText(saveButton);
		ThemeColors.applyPrimaryText(refreshButton);
		ThemeColors.applyPrimaryText(payingGoButton);
		ThemeColors.applyPrimaryTextHollow(payingCancelButton);

	}

	@Override
	protected void initData() {
		order = (Order) getIntent().getSerializableExtra("ORDER");
		flag = getIntent().getStringExtra("FLAG");
		// FLAG must be present, because a missing extra makes equals throw. Entry with "0" shows
		// the pay and cancel bar in place of the save and refresh buttons.
		if (flag.equals("0")) {
			payingLayout.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
		}
		// The status text starts as the initial-state string and is replaced once the status query
		// answers.
		order.status_result_msg = getString(R.string.order_init_state);
		String media = "";
		String lang = "";
		// Format and language each prefer the order's own field and fall back to the movie's
		// field; when both are null the text stays empty.
		if (order.media != null) {
			media = order.media;
		} else if (order.movie_format != null) {
			media = order.movie_format;
		}

		if (order.language != null) {
			lang = order.language;
		} else if (order.movie_language != null) {
			lang = order.movie_language;
		}

		String seatInfo = "";
		// Seats are split on commas, each followed by a space, with a line break after the fourth
		// seat; "A1,A2,A3,A4,A5" becomes "A1 A2 A3 A4 \nA5 ". seat_info must not be null.
		String[] seats = order.seat_info.split(",");
		Logger.e(logTag, " seat_info = " + order.seat_info);
		for (int i = 0; i < seats.length; i++) {
			seatInfo += seats[i] + " ";
			if (i == 3) {
				seatInfo += "\n";
			}
		}

		ImageLoader.displayImage(order.movie_img_url, movieBgImage, R.drawable.home_poster_image);
		movieNameView.setText(order.movie_name);
		// The language is shown only when FLAG is "2".
		if (flag.equals("2")) {
			formatView.setText(media + " " + lang);
		} else {
			formatView.setText(media);
		}
		cinemaNameView.setText(order.cinema_name);
		startTimeView.setText(order.start_date + " " + order.start_time);
		hallNameView.setText(order.hall_name);
		seatView.setText(seatInfo);
		orderNumView.setText("订单号：" + order.order_num);
		Logger.e("ORDERMSG", "" + order.qrcode + "----" + order.serial_number_1 + "----" + order.serial_number_2 + ""
				+ order.show_serial_number);
		ticketView.bindOrder(order);
		// The contact line uses the cinema phone from the app session, the same number a tap on it
		// dials.
		contactView.setText(getString(R.string.cinema_contact) + AppContext.getInstance().session.cinema.getPhone());
		// The first status query goes out before the ticker thread starts.
		refreshOrderStatus();
		(new TickerThread(this)).start();

	}

	public Handler handler = new CountdownHandler(this);

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.order_pay_success_title);
		titleBar.setHomeBackListener(new BackButtonListener(this));
	}

	@Override
	public void onBackPressed() {
		// Resets the shared height sum so the next screen measures from zero.
		totalListHeight = 0;
		finish();
        // Only entry with FLAG "2" sends the return broadcast, and it is sent even though finish
        // has already been requested.
        if(flag.equals("2") ){
        	sendLocalBroadcast("RETURN_MAIN_ACTIVITY", 0, null);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Reset first, because setListViewHeight adds to the static total; any exception from
			// measuring is printed and resume goes on.
			totalListHeight = 0;
			setListViewHeight(goodsListView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the list's height to the sum of its rows plus dividers, building each row afresh with
	 * getView and measuring it unconstrained. For example, three rows of 60 px with 2 px dividers
	 * give 180 + 2*2 = 184. It adds to totalListHeight instead of a local, so the caller must zero
	 * that first.
	 */
	public static void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		// With no adapter set, the height is left unchanged.
		if (listAdapter != null) {
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalListHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalListHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}

		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_pay_success_save:
			saveQrCodeImage();
			break;
		case R.id.order_pay_success_refresh:
			// A tap sends one status query and opens a ten-second window; taps while refreshing is
			// true are ignored.
			if (!refreshing) {
				refreshOrderStatus();
				refreshDeadline = System.currentTimeMillis() + 10000L;
				refreshing = true;
			}
			break;
		case R.id.order_pay_success_contact:
			Navigator.callPhone(this, AppContext.getInstance().session.cinema.getPhone());
			break;
		case R.id.order_paying_go:
			if (order != null) {
				// Re-pays by order number, and payCallback receives the reply; the loading view
				// appears after the request is issued.
				AccountApi.repayOrder(order.order_num, payCallback);
				showLoading();
			}

			break;
		case R.id.order_paying_cancel:
			if (order != null) {
				// Cancelling first asks for confirmation, and CancelOrderDialogCallback handles
				// the answer.
				DialogUtil.showConfirmDialog(this, 0,
						getString(R.string.warm_tip), getString(R.string.cancel_order_warning), 0,
						new CancelOrderDialogCallback(this));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 取消已发出：等结果时显示加载框，订单列表不再有待支付订单。
	 */
	void refreshOrderAfterCancel() {
		showLoading();
		OrderListActivity.clearCurrentOrder();
	}

	@Override
	protected void onDestroy() {
		// Cleared before the base teardown runs.
		tickerRunning = false;
		super.onDestroy();
	}

	private void refreshOrderStatus() {
		// Used by initData and by refresh taps; the query asks for type "ticket" and the reply
		// goes to statusCallback.
		AccountApi.queryOrderStatus(order.order_num, "ticket", statusCallback);
	}

	private ApiRequest.ResponseCallback statusCallback = new OrderResultCallback(this);

	ApiRequest.ResponseCallback payCallback = new OrderResponseCallback(this);

	/**
	 * The switch is on the constant 2, so only the second case runs: an error view covers the
	 * content, showing the server message when there is one and the default text otherwise.
	 */
	public void onOrderResponse(HttpResult result) {
		switch (2) {
		case 1:
			if (result != null && (!TextUtils.isEmpty(result.message))) {
				ToastUtil.show(this, result.message);
			}
			break;
		case 2:
			if (result == null || TextUtils.isEmpty(result.message)) {
				showErrorView(null, getContentView());
			} else {
				showErrorView(result.message, getContentView());
			}
			break;
		default:
			break;
		}
		// 检测登录是否失效
		if (result != null && result.code == 205 && !TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
			// Code 205 while a session id is still held opens a dialog that back and outside taps
			// cannot dismiss; LogoutDialogCallback handles OK.
			DialogUtil.showAlertDialog(this, 0,
					getString(R.string.warm_tip), getString(R.string.login_expire_tip), getString(R.string.common_ok),
					0, new LogoutDialogCallback(this)).setCancelable(false);
		}
	}

	OrderResult orderResult;

	OrderCreate orderCreate;

	Order order;

	/**
	 * Sorts orderResult by the type from OrderStatusUtil. Type 1 copies the serial numbers and QR
	 * content, shows save and sets one status icon. Type 3 hides save and shows refresh, except in
	 * FLAG "0" mode. Types 2 and 4 hide both buttons and set the other icon, and only type 2 opens
	 * the failure dialog. Any other type only updates order_status, and ticketView is rebound in
	 * every case.
	 */
	final void handleStatusResult() {
		order.order_status = orderResult.order_status;
		int result = OrderStatusUtil.getStatusType(orderResult.order_status);
		if (result == 3) {
			order.status_result_msg = orderResult.msg;
			saveButton.setVisibility(View.GONE);
			if (flag.equals("0")) {
				refreshButton.setVisibility(View.GONE);
			} else {
				refreshButton.setVisibility(View.VISIBLE);
			}

		} else if (result == 1) {
			order.status_result_msg = orderResult.msg;
			saveButton.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			order.show_serial_number = orderResult.show_serial_number;
			order.serial_number_1 = orderResult.serial_number_1;
			order.serial_number_2 = orderResult.serial_number_2;
			order.qrcode = orderResult.qrcode;
			statusImage.setBackgroundResource(R.drawable.chupiao_icon_goupiaochenggong);

		} else if (result == 2 || result == 4) {
			order.status_result_msg = orderResult.msg;
			saveButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			statusImage.setBackgroundResource(R.drawable.chupiao_icon_goupiaoshibai);
			if (result == 2) {
				showBuyFailureDialog();
			}
		}
		ticketView.bindOrder(order);
	}

	/**
	 * Copies the created order's prices, fees, times and card-verify flag into order. It forces
	 * allow_member to "1" and is_member_only to "0" and keeps only the first bound card when there
	 * is one. It then opens the payment screen with the updated order.
	 */
	final void applyOrderCreate() {

		order.order_num = orderCreate.order_num;
		order.total_fee = orderCreate.total_fee;
		order.order_money = orderCreate.total_price;
		order.order_fee = orderCreate.total_fee;
		order.ticket_price = orderCreate.ticket_price;
		order.total_fee = orderCreate.total_fee;
		order.goods_price = orderCreate.goods_price;
		order.total_money = orderCreate.total_price;
		order.market_total_price = orderCreate.market_total_price;
		order.market_ticket_price = orderCreate.market_ticket_price;
		order.market_goods_price = orderCreate.market_goods_price;
		order.discount_ticket_price = orderCreate.discount_ticket_price;
		order.allow_member = "1";
		order.is_member_only = "0";
		order.server_time = orderCreate.server_time;
		order.order_create_time = orderCreate.order_create_time;
		order.is_app_cardPay_verify = orderCreate.is_app_cardPay_verify;
		if (orderCreate.bind_cards != null && orderCreate.bind_cards.size() > 0) {
			order.bind_cards = orderCreate.bind_cards.get(0);
		}
		Navigator.toPayOrder(this, order);
	}

	private void showBuyFailureDialog() {
		// The server's warning is used when it is not empty; otherwise the built-in failure text
		// is shown.
		String warningStr = orderResult.warning;
		if (CommonUtils.isEmpty(warningStr)) {
			warningStr = getString(R.string.order_ticket_buy_failure_warning);
		}

		DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip),
				warningStr, getString(R.string.common_ok), 0, new EmptyDialogCallback(this));

	}

	/**
	 * Saves a screenshot of the whole window, not a generated code image, and does nothing when
	 * order is null.
	 */
	private void saveQrCodeImage() {

		if (order != null) {
			// Spaces, colons and commas become underscores; for example start_time "19:30" gives
			// "19_30" and seat_info "A1,A2" gives "A1_A2".
			String fileName = order.movie_name + order.start_date + "_" + order.start_time + order.seat_info + ".png";
			fileName = fileName.replaceAll(" ", "_").replaceAll(":", "_").replaceAll(",", "_");
			saveBitmap(fileName, captureScreen());
		}

	}

	private Bitmap captureScreen() {
		// Turns on the decor view's drawing cache and returns the cached bitmap; the cache stays
		// enabled afterwards.
		View cv = this.getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		return cv.getDrawingCache();
	}

	protected void saveBitmap(String key, Bitmap bitmap) {
		Logger.d("saveBitmap", "保存图片");

		if (bitmap != null) {
			String rootPath = getResources().getString(R.string.app_name);
			// The folder is named after the app_name string under getStorageRoot and is created
			// when absent.
			File mImageCacheDir = new File(getStorageRoot() + rootPath + "/");
			if (!mImageCacheDir.exists()) {
				mImageCacheDir.mkdirs();
			}
			File file = new File(getStorageRoot() + rootPath + "/", key);
			// Any existing file with the same name is deleted, so a new save replaces it.
			if (file.exists()) {
				file.delete();
			}

			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value 90 has no effect. A failed write makes
				// compress return false, which counts as a failed save.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
					throw new IOException("compress failed");
				}
				out.flush();
				Logger.d("saveBitmap", "已经保存");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			// The toast and media scan run only after a successful write, because both catch
			// blocks return.
			ToastUtil.show(this, getString(R.string.save_image_succeed));

			// Asks the media scanner to index the new file so gallery apps can list it.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

			String path = getStorageRoot() + rootPath + "/" + key;
			Uri uri = Uri.fromFile(new File(path));
			intent.setData(uri);
			this.sendBroadcast(intent);
		}

	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the external storage root with a trailing slash when storage is mounted, and
	 * otherwise the data directory plus "/data/".
	 */
	public static String getStorageRoot() {
		String path;
		if (isExternalStorageMounted()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			path = Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
		return path;
	}

	
	/**
	 * Encodes content as a 100 by 100 QR code with error-correction level L and no margin.
	 */
	public Bitmap createQrCode(String content) throws WriterException {
		// 生成二维码
		Map hints = new HashMap(1);
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		hints.put(EncodeHintType.MARGIN, 0);
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 100, 100, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();

		// 创建位图数据
		int[] iData = new int[width * height];
		// Row i and column j map to index i*width+j. Set modules become opaque black, and all
		// other pixels stay 0, which is fully transparent.
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (matrix.get(j, i))
					iData[i * width + j] = 0xff000000;
			}
		}

		// 创建位图
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		// The stride equals the width because iData holds rows packed back to back.
		bmp.setPixels(iData, 0, width, 0, 0, width, height);

		return bmp;
	}
}
