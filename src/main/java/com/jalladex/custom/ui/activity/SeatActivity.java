/*
 * initData flattens the movie's per-day showings into one list, with a date-only entry before each
 * day's on-sale showings, and marks the opened showing. loadData then asks the server for that
 * showing's seat map. When the map arrives, initSeatMap draws it, binds the selected-seat grid to
 * the config's selectSeatArray and adds the recommend buttons. Seat taps change that list and
 * picks from the showing list change currentShow; after a seat change updateSelectedSeats redraws
 * the bottom panel. Confirming needs a session, and a showing on another day needs a confirm
 * dialog, before handleDialogConfirm builds the Order.
 */
package com.jalladex.custom.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.DaysAndPreferential;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.net.entity.SeatMapData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.seatmap.SeatMapConfig;
import com.jalladex.custom.ui.widget.seatmap.SeatView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.common.CommonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.ui.ShowtimeView;
import util.DateUtil;
import util.OrderStatusUtil;

/**
 * 选座：上面是场次，点它展开本片的其它场次；中间是服务器给的座位图，点座位选上或取消；下面是
 * 推荐选座（一次选 N 个座位）或已选的座位、票价和确认选座。确认后带着场次和座位去确认订单。
 */
public class SeatActivity extends BaseActivity implements View.OnClickListener, SeatView.OnSeatClickListener {

	/** 打开选座时的影院、场次和影片，登录后回到选座时用 */
	public static CinemaData cinema;
	/**
	 * Set to the opened showing in initData and moved to currentShow each time a seat map is
	 * drawn.
	 */
	public static ShowInfo schedule;
	/**
	 * Its days and shows give the listed showings; its name titles the bar and goes into the
	 * Order.
	 */
	public static PlayInfo movie;
	/** 正在选座的场次 */
	static ShowInfo currentShow;
	/** 场次列表上的日期，跟着列表滚动 */
	static TextView dateText;

	/**
	 * Flat list for ShowAdapter: for each day with at least one on-sale showing, a ShowInfo
	 * holding only show_date, then that day's showings in server order.
	 */
	final List<ShowInfo> showList = new ArrayList<ShowInfo>();
	/**
	 * One callback for every seat-map request, whether from loadData or from
	 * SeatShowSelectListener.
	 */
	final SeatMapResponseCallback seatMapCallback = new SeatMapResponseCallback(this);
	/**
	 * Built anew in initSeatMap for each map; its selectSeatArray is the list that the grid, the
	 * price and the Order all read.
	 */
	SeatMapConfig seatMapParams;
	SeatMapData seatMapData;
	int seatCount;
	/**
	 * Upper bound for the recommend buttons and the limit dialog; this class reads it but never
	 * assigns it.
	 */
	int maxSeatCount;
	/**
	 * Per-ticket price string, multiplied by the seat count for the shown price and the order
	 * total; it is not assigned in this class.
	 */
	String seatPrice;
	View recommendLayout, selectedLayout, slideLayout, seatMapLayout, bottomLayout, arrowView;
	private TextView movieInfoText, screenText, priceText;
	private View goodsEntryView;
	private GridView seatGrid;
	private ArrayAdapter<SeatMapData.Seat> seatAdapter;
	private SeatView seatView;
	private ShowAdapter showAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_seat;
	}

	/**
	 * showAdapter is created here and initData writes its selectedPosition, so initData depends on
	 * this having run first.
	 */
	@Override
	protected void initViews() {
		movieInfoText = (TextView) findViewById(R.id.seat_movie_info);
		arrowView = findViewById(R.id.jiantou);
		slideLayout = findViewById(R.id.change_changci_li);
		dateText = (TextView) findViewById(R.id.date_tx);
		seatMapLayout = findViewById(R.id.seat_map_layout);
		screenText = (TextView) findViewById(R.id.text_screen_Name);
		bottomLayout = findViewById(R.id.layout_bottom);
		recommendLayout = findViewById(R.id.seat_icon_layout);
		selectedLayout = findViewById(R.id.seat_selected_layout);
		seatGrid = (GridView) findViewById(R.id.seatgridview);
		priceText = (TextView) findViewById(R.id.price_tx);
		goodsEntryView = findViewById(R.id.maipinbg);
		// The SeatView is built in code, added to the screen layout, then handed to each
		// SeatMapConfig.
		seatView = new SeatView(this);
		((ViewGroup) findViewById(R.id.screenLayout)).addView(seatView);
		findViewById(R.id.seatli).setOnClickListener(this);
		findViewById(R.id.seat_confirm_btn).setOnClickListener(this);
		seatGrid.setOnItemClickListener(new SeatItemClickListener(this));
		RecyclerView showListView = (RecyclerView) findViewById(R.id.changci_rv);
		showListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		showAdapter = new ShowAdapter(showList, new SeatShowSelectListener(this));
		showListView.setAdapter(showAdapter);
		showListView.addOnScrollListener(new SeatScrollListener(this));
	}

	@Override
	protected void initData() {
		// CINEMA, SCHEDULE and MOVIE are all dereferenced below, so a missing extra fails here.
		cinema = (CinemaData) getIntent().getSerializableExtra("CINEMA");
		currentShow = schedule = (ShowInfo) getIntent().getSerializableExtra("SCHEDULE");
		movie = (PlayInfo) getIntent().getSerializableExtra("MOVIE");
		// 同首页：开场前 can_sell_minutes 分钟停售，停售的场次不列出
		long canSellTime = TextUtils.isEmpty(cinema.can_sell_minutes) ? 0 : Long.valueOf(cinema.can_sell_minutes) * 60 * 1000;
		for (DaysAndPreferential day : movie.days) {
			// A day missing from shows gives all == null, which the first check and the loop guard
			// both handle, leaving shows empty.
			List<ShowInfo> all = movie.shows.get(day.show_date), shows = new ArrayList<ShowInfo>();
			// first is true when the day's first showing starts before hour 6, e.g. "02:30" gives
			// 2 < 6; the same value goes to onSale for every showing of that day.
			boolean first = all != null && !all.isEmpty() && Integer.valueOf(all.get(0).start_time.split(":")[0]) < 6;
			for (int i = 0; all != null && i < all.size(); i++) {
				if (ShowtimeView.onSale(all.get(i), day.show_date, canSellTime, first)) {
					shows.add(all.get(i));
				}
			}
			if (!shows.isEmpty()) {
				// 每天的场次前是一项只有日期的，列表上显示日期
				ShowInfo dateItem = new ShowInfo();
				dateItem.show_date = day.show_date;
				showList.add(dateItem);
				showList.addAll(shows);
			}
		}
		// Date entries have no show_id, so they never match; if several entries match, the last
		// one wins, and with no match selectedPosition keeps its earlier value.
		for (int i = 0; i < showList.size(); i++) {
			if (currentShow.show_id.equals(showList.get(i).show_id)) {
				showAdapter.selectedPosition = i;
			}
		}
		dateText.setText(formatShowDate(this, currentShow.show_date));
	}

	/**
	 * Also reached from onRetry; the reply goes to seatMapCallback, the same callback used when
	 * another showing is picked.
	 */
	@Override
	protected void loadData() {
		showLoading();
		AccountApi.getSeatMap(currentShow.show_id, "3.0", seatMapCallback);
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(movie.movie_name);
	}

	/**
	 * Error and content views share the seat-map area.
	 */
	View getErrorParent() {
		return seatMapLayout;
	}

	@Override
	protected View getContentView() {
		return seatMapLayout;
	}

	/**
	 * After the base handling, asks again for the current showing's seat map.
	 */
	@Override
	public void onRetry(String message) {
		super.onRetry(message);
		loadData();
	}

	/**
	 * context is not used; only DateUtil.formatDate runs.
	 */
	static String formatShowDate(Context context, String date) {
		return DateUtil.formatDate(date);
	}

	/**
	 * 座位图到了：画座位图，按每单可买的座位数放推荐选座的按钮，收起场次列表。
	 */
	void initSeatMap() {
		// Records the showing whose map is now drawn, so schedule follows later picks from the
		// list.
		schedule = currentShow;
		movieInfoText.setText(formatShowDate(this, currentShow.show_date) + " " + currentShow.start_time + "  "
				+ seatMapData.hall_name + "  " + seatMapData.language + " " + seatMapData.media);
		screenText.setText(seatMapData.hall_name + " 银幕");
		seatMapParams = new SeatMapConfig(seatView, seatMapData, this);
		// ArrayAdapter keeps the given list itself, so seats the seat manager adds to or removes
		// from selectSeatArray appear after notifyDataSetChanged.
		seatAdapter = new ArrayAdapter<SeatMapData.Seat>(this, R.layout.seatinfoitem, R.id.seatinfotx, seatMapParams.selectSeatArray);
		seatGrid.setAdapter(seatAdapter);
		ViewGroup buttons = (ViewGroup) recommendLayout;
		// Keeps the first child and removes buttons from an earlier map, so switching showings
		// does not stack buttons; with only one child it removes none.
		buttons.removeViews(1, buttons.getChildCount() - 1);
		SeatButtonClickListener listener = new SeatButtonClickListener(this);
		// One button per seat count: with maxSeatCount 4 this adds ids 0–3, labelled for 1 to 4
		// seats.
		for (int i = 0; i < maxSeatCount; i++) {
			Button button = new Button(this);
			// SeatButtonClickListener 选 id + 1 个座位
			button.setId(i);
			button.setText(getString(R.string.seat_best_btn, i + 1));
			button.setOnClickListener(listener);
			buttons.addView(button);
		}
		// Needs seatAdapter set above; with nothing selected it shows the recommend row and a zero
		// price.
		updateSelectedSeats(0);
		// If the showing list is still open, as after picking a showing from it, it is slid
		// closed.
		if (slideLayout.getVisibility() == View.VISIBLE) {
			toggleShowList();
		}
	}

	/**
	 * Multiplies the price string by the count, e.g. "35.5" × 2 = 71.0, formats it with
	 * formatAmount and puts the count and ticket unit in front.
	 */
	void updatePrice(String price, int count) {
		priceText.setText(count + getString(R.string.common_ticket_unit) + "  ¥"
				+ OrderStatusUtil.formatAmount(OrderStatusUtil.toFloat(price) * count));
	}

	/**
	 * Shows the goods entry only when the session's cinema has have_goods "1"; any other value, or
	 * none, hides it.
	 */
	void updateGoodsEntry() {
		goodsEntryView.setVisibility("1".equals(AppContext.getInstance().session.cinema.have_goods) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 已选的座位变了：没有已选的座位时显示推荐选座，否则显示已选的座位（滚到第 position 个）和票价。
	 */
	void updateSelectedSeats(int position) {
		List<SeatMapData.Seat> seats = seatMapParams.selectSeatArray;
		recommendLayout.setVisibility(seats.isEmpty() ? View.VISIBLE : View.GONE);
		selectedLayout.setVisibility(seats.isEmpty() ? View.GONE : View.VISIBLE);
		// The grid reads selectSeatArray directly, so a data-changed notice is all it needs.
		seatAdapter.notifyDataSetChanged();
		seatGrid.setSelection(position);
		// Uses the list size, so an empty selection shows 0 tickets.
		updatePrice(seatPrice, seats.size());
	}

	/**
	 * 点座位：已选的取消；否则选上，已售的选不上，满了提示每单最多可选的座位数。
	 */
	@Override
	public void onSeatClick(SeatMapData.Seat seat) {
		// Selection is by list membership: a seat already in selectSeatArray is released.
		if (seatMapParams.selectSeatArray.contains(seat)) {
			seatMapParams.seatManager.unselectSeat(seat);
		} else if (!seatMapParams.seatManager.selectSeat(seat)) {
			// A refused seat whose status is "1" gets no dialog; any other refusal is reported as
			// the per-order limit.
			if (!"1".equals(seat.status)) {
				DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip), "每单最多可选" + maxSeatCount + "个座位",
						getString(R.string.common_ok), 0, new SeatDialogNoopListener(this));
			}
			return;
		}
		// After a change the grid scrolls to its first item and the map redraws.
		updateSelectedSeats(0);
		seatMapParams.seatView.refresh();
	}

	/**
	 * 展开场次列表（盖住座位图），或收起它。
	 */
	private void toggleShowList() {
		// Collapse: slides the list up by its own height over 300 ms; what happens at the end is
		// left to SeatAnimationListener.
		if (slideLayout.getVisibility() == View.VISIBLE) {
			Animation animation = new TranslateAnimation(0, 0, 0, -slideLayout.getHeight());
			animation.setDuration(300);
			animation.setAnimationListener(new SeatAnimationListener(this));
			slideLayout.startAnimation(animation);
		} else {
			// Expand: the list takes the place of the map and the bottom bar, and the arrow points
			// up.
			slideLayout.setVisibility(View.VISIBLE);
			seatMapLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			arrowView.setBackgroundResource(R.drawable.xuanzuo_jiantou_shang);
		}
	}

	/**
	 * 确认选座要先登录；不是今天的场次先确认日期。
	 */
	@Override
	public void onClick(View v) {
		// seatli toggles the list; the only other view wired to this listener, the confirm button,
		// goes through the checks below.
		if (v.getId() == R.id.seatli) {
			toggleShowList();
		} else if (CommonUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
			Navigator.openLogin(this, true);
		} else if (!new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()).equals(currentShow.show_date)) {
			DialogUtil.showConfirmDialog(this, 0, getString(R.string.warm_tip),
					getString(R.string.seat_other_day_tip, formatShowDate(this, currentShow.show_date)), 0, new SeatDialogListener(this));
		} else {
			handleDialogConfirm();
		}
	}

	/**
	 * 带着场次、已选的座位和票价去确认订单。
	 */
	void handleDialogConfirm() {
		List<SeatMapData.Seat> seats = seatMapParams.selectSeatArray;
		List<String> seatIds = new ArrayList<String>();
		// Seat ids go to the next screen as one comma-joined string, separate from the Order.
		for (SeatMapData.Seat seat : seats) {
			seatIds.add(seat.seat_id);
		}
		Order order = new Order();
		order.show_id = currentShow.show_id;
		order.movie_name = movie.movie_name;
		order.movie_img_url = movie.movie_img_url;
		order.cinema_name = cinema.name;
		order.hall_name = seatMapData.hall_name;
		order.start_date = currentShow.show_date;
		order.start_time = currentShow.start_time;
		order.media = seatMapData.media;
		order.language = seatMapData.language;
		// seat_info joins the Seat objects' own string forms with commas.
		order.seat_info = TextUtils.join(",", seats);
		// The unit price comes from the seat map, while the total below is seatPrice times the
		// seat count, e.g. "40" with 3 seats gives formatAmount(120.0).
		order.ticket_price = seatMapData.price;
		order.total_ticket_price = OrderStatusUtil.formatAmount(OrderStatusUtil.toFloat(seatPrice) * seats.size());
		// order_money starts equal to the ticket total.
		order.order_money = order.total_ticket_price;
		Navigator.toOrderConfirm(this, order, TextUtils.join(",", seatIds));
	}

	/**
	 * 本片的场次，日期项（start_time 为 null）显示日期；点场次交给 listener。
	 */
	static class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ShowViewHolder> {

		interface ShowSelectListener {
			void onShowSelected(View view, ShowInfo showInfo, int position);
		}

		/**
		 * Index into showList drawn in the theme colour; SeatActivity.initData sets it.
		 */
		int selectedPosition;
		/**
		 * The activity's own list, so the adapter sees the entries initData adds.
		 */
		final List<ShowInfo> showList;
		final ShowSelectListener listener;

		ShowAdapter(List<ShowInfo> showList, ShowSelectListener listener) {
			this.showList = showList;
			this.listener = listener;
		}

		@Override
		public ShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ShowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.change_changci_item, parent, false));
		}

		@Override
		public void onBindViewHolder(ShowViewHolder holder, int position) {
			ShowInfo show = showList.get(position);
			// Date entries (null start_time) show the formatted date; showings show their start
			// time.
			holder.text.setText(show.start_time == null ? DateUtil.formatDate(show.show_date) : show.start_time);
			holder.text.setTextColor(position == selectedPosition ? ThemeColors.getColor(0) : ThemeColors.getDefaultTextColor());
			// Setting null for date entries matters because holders are recycled: a holder that
			// once showed a showing would otherwise keep its click listener.
			holder.itemView.setOnClickListener(show.start_time == null ? null : new ShowInfoClickListener(this, position, holder));
		}

		@Override
		public int getItemCount() {
			return showList.size();
		}

		static class ShowViewHolder extends RecyclerView.ViewHolder {

			final TextView text;

			ShowViewHolder(View view) {
				super(view);
				text = (TextView) view.findViewById(R.id.change_changci_tx);
			}
		}
	}
}
