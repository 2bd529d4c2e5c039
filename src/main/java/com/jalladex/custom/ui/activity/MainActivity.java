/*
 * Shows one cinema's showtimes: a cover flow of movies, a tag strip, a horizontal row of dates and
 * a list of showtimes for the chosen movie and day, all inside a pull-to-refresh scroll view, with
 * an optional promotional pop-up and a city and cinema navigation bar. The base activity drives
 * setup through getLayoutId, initViews to bind the widgets, applyTheme to color them and initData
 * to build the adapters and start the first load. loadSchedules requests play infos for the stored
 * cinema and hands the reply to scheduleCallback. refreshDayShow then rebuilds the showtime list
 * from playInfos for selectedMovieIndex and a day index. Broadcasts set needsRefresh, and onResume
 * reloads when that flag is set or the last load is more than ten minutes old.
 */
package com.jalladex.custom.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.net.entity.DaysAndPreferential;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlow;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshBase;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScrollView;
import com.jalladex.custom.ui.widget.residemenu.ResideMenu;

import app.ui.DateListAdapter;
import app.ui.DateTabHolder;
import app.ui.PosterAdapter;
import app.ui.ShowtimeView;
import app.ui.TagAdapter;
import analytics.Analytics;
import app.common.AppExit;
import app.common.CommonUtils;
import app.common.ImageLoader;
import app.common.JsonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.Logger;
import util.ScreenUtils;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener {

	/**
	 * Static flags, shared by every instance of this activity; showWenjuanFlag is set back to true
	 * when the double back press exits the app.
	 */
	public static boolean showWenjuanFlag = true;
	public static boolean showPassward = false;
	/**
	 * Set true by the cinema-change, login, logout, promotion and member-card broadcasts, cleared
	 * at the start of loadSchedules, and checked in onResume to force a reload.
	 */
	private boolean needsRefresh;
	/**
	 * Static movie id used to reselect a poster in onResume; it is filled from the MOVIE_ID extra
	 * only when status is 8 and cleared to an empty string when the cinema changes.
	 */
	public static String selectedMovieId = "";

	private ImageView backButton;
	private ImageView cityIcon;
	private TextView cityText;
	private TextView titleText;
	View contentLayout;
	private View navLeftLayout;
	private View navRightLayout;
	private View navLayout;

	RelativeLayout discountNotice;
	TextView discountText;

	TextView nameText;
	TextView movieDetailText;
	private LinearLayout movieDetailLayout;
	LinearLayout topTagLayout;

	private TextView emptyText;
	TextView noticeText;

	String movieDetailId;
	String movieDetailTitle;
	String extraInfo;
	/** 接口返回的今天日期 today */
	String today;

	private ResideMenu resideMenu;
	public FancyCoverFlow stageFlow;
	FancyCoverFlow tagFlow;

	RecyclerView dateList;
	private LinearLayout scheduleLayout;

	ScrollView scrollView;
	FrameLayout dateLayout;
	FrameLayout dateLayoutInTag;
	/**
	 * Natural height of the top tag layout, measured in initScrollLayout and subtracted when
	 * sizing the schedule area.
	 */
	int topBarHeight;

	public LinearLayout timeAllowSaleLayout;
	public TextView onlineTimeText;
	public TextView onlineTimeTipText;

	public TextView tagText;
	public View noticeLayout;

	RelativeLayout popFullScreenLayout;
	private RelativeLayout popLayout;
	private ImageView popImage;
	private ImageButton popCloseButton;

	DateListAdapter dateAdapter;
	PosterAdapter posterAdapter;
	TagAdapter tagAdapter;

	private long lastLoadTime;
	/**
	 * 10 * 60 * 1000 = 600000 ms; onResume reloads schedules once more than this much time has
	 * passed since lastLoadTime.
	 */
	private final long REFRESH_INTERVAL = 10 * 60 * 1000;

	List<PlayInfo> playInfos;
	CinemaData cinema;
	public City selectedCity;

	PullToRefreshScrollView refreshView;

	final Handler handler = new Handler();

	public boolean mShowingDialogCityChange = false;
	public Dialog mDialogCityChange = null;

	private DaysAndPreferential daysPreferential = new DaysAndPreferential();

	int selectedMovieIndex = 0;

	/**
	 * Taken from the STATUS intent extra, -1 when absent. The value 8 means the screen was opened
	 * for a given movie: the back button replaces the city label, and back press or the left nav
	 * item finish this activity.
	 */
	private int status;

	/**
	 * Lets the pop-up appear at most once per instance; refreshPopImage clears it as soon as the
	 * image is shown.
	 */
	private boolean showPop = true;

	/**
	 * Listener objects are built with this activity so they can call back into its fields and
	 * methods.
	 */
	private ShowtimeView.ShowClickListener showClickListener = new ShowClickHandler(this);

	int[] dateLocation = new int[2];
	int[] tagLocation = new int[2];

	View.OnTouchListener touchListener = new TouchHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new MainMovieItemClickListener(
			this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);

		// 影院公告
		discountNotice = (RelativeLayout) findViewById(R.id.discount_notice);
		discountText = (TextView) findViewById(R.id.youhuitx);

		// 首部
		nameText = (TextView) findViewById(R.id.nametv);
		movieDetailText = (TextView) findViewById(R.id.moviedetail);
		movieDetailLayout = (LinearLayout) findViewById(R.id.movie_detail);
		movieDetailLayout.setOnClickListener(this);

		// 分割线
		timeAllowSaleLayout = (LinearLayout) findViewById(R.id.time_allowsale);
		onlineTimeText = (TextView) findViewById(R.id.main_time_online);
		onlineTimeTipText = (TextView) findViewById(R.id.main_time_online_tip);

		refreshView = (PullToRefreshScrollView) findViewById(R.id.main_PullToRefresh_view);
		scrollView = (ScrollView)findViewById(R.id.main_scroll_view);
		// Links the scroll view as the refreshable content of the pull-to-refresh container; the
		// pull gesture then reaches onRefresh.
		refreshView.setRefreshableView(scrollView);
		refreshView.setOnRefreshListener(this);

		// 主展示区
		contentLayout = findViewById(R.id.main_content_layout);


		cityIcon = (ImageView) findViewById(R.id.main_nav_city_icon);
		navLayout = findViewById(R.id.main_nav_layout);
		navRightLayout = findViewById(R.id.main_nav_right_layout);
		navLeftLayout = findViewById(R.id.main_nav_left_layout);
		navRightLayout.setOnClickListener(this);
		navLeftLayout.setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.main_nav_city);
		titleText = (TextView) findViewById(R.id.main_nav_title);
		titleText.setOnClickListener(this);

		topTagLayout = (LinearLayout) findViewById(R.id.main_top_tag_layout);
		tagFlow = (FancyCoverFlow) findViewById(R.id.main_top_tag_name_flow);
		stageFlow = (FancyCoverFlow) findViewById(R.id.main_stage_flow);

		// The movie flow keeps unselected posters fully opaque and saturated, and only spaces,
		// tilts and scales them.
		stageFlow.setSpacing(15);
		stageFlow.setMaxRotation(10);
		stageFlow.setScaleDownGravity(.5f);
		stageFlow.setUnselectedAlpha(1.0f);
		stageFlow.setUnselectedSaturation(1.0f);

		// The tag flow overlaps its items with negative spacing and dims unselected tags to 30%
		// opacity, so the selected tag stands out.
		tagFlow.setBackgroundColor(0xcc000000);
		tagFlow.setSpacing(-30);
		tagFlow.setUnselectedAlpha(0.3f);
		tagFlow.setScaleDownGravity(0.0f);
		tagFlow.setUnselectedSaturation(1.0f);

		// Both flows share one click listener, and initData also gives them one selection
		// listener, so a tag tap and a poster tap take the same path.
		stageFlow.setOnItemClickListener(itemClickListener);
		tagFlow.setOnItemClickListener(itemClickListener);

		dateLayout = (FrameLayout) findViewById(R.id.main_date_layout);
		dateLayoutInTag = (FrameLayout) findViewById(R.id.main_date_layout_in_tag);

		dateList = (RecyclerView) findViewById(R.id.main_date_list);
		// A horizontal layout manager turns the date list into a single scrolling row of day tabs.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		dateList.setLayoutManager(layoutManager);

		scheduleLayout = (LinearLayout) findViewById(R.id.main_cinema_schedule_layout);

		// 弹框
		popFullScreenLayout = (RelativeLayout) findViewById(R.id.main_pop_full_srceen_layout);
		popLayout = (RelativeLayout) findViewById(R.id.main_pop_layout);
		popImage = (ImageView) findViewById(R.id.main_pop_image);
		popCloseButton = (ImageButton) findViewById(R.id.main_pop_image_closed);

		// A tap anywhere on the full-screen pop-up layer goes to onClick, which opens the
		// promotion; the close button has its own listener.
		popFullScreenLayout.setOnClickListener(this);
		popCloseButton.setOnClickListener(new PopCloseListener(this));
		noticeLayout = findViewById(R.id.notice_layout);
		discountNotice.setOnClickListener(this);
	}

	@Override
	protected void applyTheme() {
		// Calls the base theme first, then colors each area with ThemeColors entries picked by
		// index.
		super.applyTheme();
		cityIcon.setImageResource(R.drawable.home_icon_city);

		// 文字
		int cityIconColor = ThemeColors.getColor(0);
		int textDefaultColor = ThemeColors.getColor(3);
		cityText.setTextColor(ThemeColors.getColor(15));
		titleText.setTextColor(ThemeColors.getColor(15));
		navLayout.setBackgroundColor(ThemeColors.getColor(0));

		// 分割区
		onlineTimeText.setTextColor(ThemeColors.getColor(14));
		onlineTimeTipText.setTextColor(ThemeColors.getColor(14));

		// 公告区
		discountNotice.setBackgroundColor(ThemeColors.getColor(22));

		// 日期区
		dateList.setBackgroundColor(ThemeColors.getColor(2));

		// 影片信息（剧照下的）
		scheduleLayout.setBackgroundColor(ThemeColors.getColor(1));

		scrollView.setBackgroundColor(ThemeColors.getColor(1));

	}

	@Override
	protected void initData() {

		Intent intentBefore = getIntent();
		// STATUS defaults to -1 when absent; only the value 8 also reads a MOVIE_ID to preselect.
		status = intentBefore.getIntExtra("STATUS", -1);
		if (status == 8) {
			selectedMovieId = getIntent().getStringExtra("MOVIE_ID");
		}

		cityText.setText("影院");

		dateAdapter = new DateListAdapter(this);
		dateAdapter.setOnDateClickListener(new DateClickListener(this));
		dateList.setAdapter(dateAdapter);

		// The poster adapter receives the flow it fills, and the tag adapter starts from an empty
		// list.
		posterAdapter = new PosterAdapter(this, stageFlow);
		stageFlow.setAdapter(posterAdapter);
		stageFlow.setOnItemSelectedListener(itemSelectedListener);

		int backgroundColor = ThemeColors.getColor(13);

		tagAdapter = new TagAdapter(this, new ArrayList<String>(),
				backgroundColor);
		tagFlow.setAdapter(tagAdapter);
		tagFlow.setOnItemSelectedListener(itemSelectedListener);

		// On a first start no cinema is stored, so the title and the load are skipped here and
		// onResume sends the user to a chooser instead.
		cinema = AppContext.getInstance().preferences.getCinema();
		if (cinema != null)
			titleText.setText(cinema.name);

		if (cinema != null)
			loadSchedules();// 获取影院的场次信息
		initScrollLayout();// 滚动布局

		// InitRunnable runs on the main thread 500 ms after setup.
		handler.postDelayed(new InitRunnable(this),500);

		refreshPopImage();
	}

	/**
	 * 刷新弹框图像
	 */
	
	private void refreshPopImage() {
		// The pop-up is laid out only when a pop image URL is stored. Its width is the screen
		// width minus a 30 dp margin on each side, and the height keeps a 582:460 ratio. On a 1080
		// px screen at density 3 the margin is 90 px, so the width is 900 and the height 900 * 460
		// / 582 = 711.
		if (showPop) {
			String imageUrl = AppContext.getInstance().preferences.getPopImage();
			if (CommonUtils.isNotEmpty(imageUrl)) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popLayout
						.getLayoutParams();
				lp.width = ScreenUtils.getScreenWidth(this)
						- ScreenUtils.dip2px(this, 30.0f) * 2;
				lp.height = lp.width * 460 / 582;
				ImageLoader
						.displayImage(imageUrl, popImage,
								R.drawable.home_poster_image);
				Logger.log("popDialog", "isImageCached:"
						+ ImageLoader.isImageCached(imageUrl));
				// The layer is shown only when the image is already cached. Otherwise it stays
				// hidden, and the POP_IMAGE_DOWNLOAD_FINISH broadcast calls this method again once
				// the download completes.
				if (ImageLoader.isImageCached(imageUrl)) {
					popFullScreenLayout.setVisibility(View.VISIBLE);
					showPop = false;
				} else {
					popFullScreenLayout.setVisibility(View.GONE);
				}
			} else {
				popFullScreenLayout.setVisibility(View.GONE);
			}
		}
	}

	// 初始化滚动布局
	final void initScrollLayout() {
		// 给ScrollView设置监听
		scrollView.setOnTouchListener(touchListener);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Measuring with unspecified specs gives the natural height before any layout pass has
		// run.
		topTagLayout.measure(0, 0);
		topBarHeight = topTagLayout.getMeasuredHeight();
		float navBarHeight = getResources().getDimension(R.dimen.navbar_size);
		// 设置高度
		scheduleLayout.setMinimumHeight(dm.heightPixels - topBarHeight
				- (int) navBarHeight);

	}


	/** 切换电影 */
	Runnable changeMovieRunnable = new ChangeMovieRunnable(this);

	/**
	 * Expects playInfos to be filled and index to be a valid day of the selected movie. The day's
	 * show_date is the key into that movie's shows map.
	 */
	void refreshDayShow(int index) {

		if (dateAdapter.selectedTab != null) {
			Logger.e("mChangeMovieRunnable",
					"refreshDayShow(0) :::" + dateAdapter.selectedDayIndex + " index = "
							+ dateAdapter.selectedTab.tabIndex);
		}

		Logger.e("refreshDayShow", "index:" + index);

		String show_date = playInfos.get(selectedMovieIndex).days.get(index).show_date;
		List<ShowInfo> dayShows = playInfos.get(selectedMovieIndex).shows
				.get(show_date);

		// Clears the previous day's views first, so tabs never pile up showtimes from several
		// days.
		scheduleLayout.removeAllViews();// 加载日期信息，先清空布局内上一个日期的场次数据

		// tmpStatus starts at -2 and is passed through the bind calls: each bind receives the
		// value the previous one returned.
		int tmpStatus = -2;
		if (dayShows != null && !dayShows.isEmpty()) {

			updateOnlineTip();

			long canSellTime = 0;// 电影可售时间差
			// Turns the cinema's sale cutoff in minutes into milliseconds, so "15" becomes 900000.
			// A blank value leaves the cutoff at 0, and text that is not a number makes
			// Long.valueOf throw.
			String canSellMinutes = AppContext.getInstance().preferences.getCinema().can_sell_minutes;
			if (!TextUtils.isEmpty(canSellMinutes)) {
				canSellTime = Long.valueOf(canSellMinutes) * 60 * 1000;
			}
			ShowtimeView v = null;
			// The flag is worked out once from the first show's hour and passed to every row.
			// "02:30" gives hour 2, below 6, so it is true; "10:00" gives false.
			String startTimeParts[] = dayShows.get(0).start_time.split(":");

			boolean first = Integer.valueOf(startTimeParts[0]) < 6 ? true : false;
			for (ShowInfo child : dayShows) {
				v = ShowtimeView.create(this);
				tmpStatus = v.bind(child, tmpStatus, show_date, canSellTime,
						first);
				v.setOnShowClickListener(showClickListener);
				scheduleLayout.addView(v.view);
			}

		} else {
			// With no showtimes for the day, the sale tip is hidden and a no-schedule view takes
			// the place of the list.
			timeAllowSaleLayout.setVisibility(View.GONE);			
			
			View noSchedule = LayoutInflater.from(this).inflate(
					R.layout.layout_no_schedule, null, false);
			TextView hintTxt = (TextView) noSchedule
					.findViewById(R.id.error_page_warning);
			String hint = getString(R.string.main_no_schedule);
			hintTxt.setText(hint);
			ThemeColors.applyTextColorById(hintTxt, 14);// 文本
			ImageView schedule = (ImageView) noSchedule
					.findViewById(R.id.no_schedule_image);
			schedule.setImageResource(R.drawable.paiqi);
			List<String> tmpDays = new ArrayList<String>();			

			Logger.e("mChangeMovieRunnable",
					"今日暂无排片(0) mSelectedMovieIndex " + selectedMovieIndex);

			// Collects the selected movie's show dates so the view can offer the following day.
			if (playInfos != null && playInfos.size() != 0)
				for (int i = 0; i < playInfos.get(selectedMovieIndex).days
						.size(); ++i) {
					tmpDays.add(playInfos.get(selectedMovieIndex).days.get(i).show_date);
				}

			Logger.e("mChangeMovieRunnable", "今日暂无排片(0) days size =  "
					+ tmpDays.size());

			// The next-day button appears only when a later day exists. With 3 days and index 1, 3
			// > 2, so the button targets index 2; with index 2 there is no button.
			if (tmpDays.size() > (index + 1)) {
				
				TextView nextDay = (TextView) noSchedule
						.findViewById(R.id.error_page_button);
				nextDay.setVisibility(View.VISIBLE);

				ThemeColors.applyTextStyle(nextDay, 12);// 日期按钮

				String nextStr = DateListAdapter.format(this,
						tmpDays.get(index + 1));

				int nextDayIndex = index + 1;
				nextDay.setText(getString(R.string.main_schedule_next_day,
						nextStr));
				nextDay.setOnClickListener(new NextDayClickListener(this,
						nextDayIndex));				
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 400);
			scheduleLayout.addView(noSchedule);
		}

		Logger.e("refreshDayShow", "days  count = " + dateAdapter.getItemCount()
				+ " count " + dateList.getChildCount());
		// The holder is null when the tab at this position is not laid out, for example when it is
		// off screen. In that case the highlighted tab is not changed here.
		DateTabHolder changeTab = (DateTabHolder) dateList.findViewHolderForAdapterPosition(index);

		if (changeTab != null)
			dateAdapter.selectTab(changeTab);
		Logger.e("refreshDayShow", " child = " + changeTab + " count "
				+ dateList.getChildCount());
	}

	@Override
	protected void onResume() {
		super.onResume();

		CinemaData currentCinema = AppContext.getInstance().preferences.getCinema();

		City mainCity = AppContext.getInstance().preferences.getCity();
		if (currentCinema == null) {

			// With no cinema configured, the chooser opens and the rest of onResume, including
			// location and title setup, is skipped. On the first start there is no city either:
			// the city chooser (first start, status 1) comes first and then goes home.
			if (mainCity == null) {
				Navigator.toCitySelect(this, 1, null);
			} else {
				Navigator.navigateToSelectCinema(this, mainCity, 3, null);
			}
			return;
		}

		Logger.e("MainActivity", "onResume******************" + needsRefresh);
		// Reloads from the server when the data is stale or a broadcast flagged a change.
		// Otherwise it only reselects the poster for selectedMovieId in the data already loaded.
		if ((System.currentTimeMillis() - lastLoadTime) > REFRESH_INTERVAL || needsRefresh) {
			
			loadSchedules();
			
		}else{
			if(playInfos!=null && playInfos.size()>0){
				int len = playInfos.size();
				Logger.e("onHttpResult", " mPlayInfos size = " + len);
				int index = 0;
				// The last matching movie wins, and index stays 0 when nothing matches.
				// setSelection passes false so the poster jumps without animating.
				for (int i = 0; i < len; i++) {
					PlayInfo playInfo = playInfos.get(i);
					Logger.e("onHttpResult", "movie_id = " + selectedMovieId
							+ " info id = " + playInfo.movie_id + " i = " + i);
					if (playInfo.movie_id.equals(selectedMovieId)) {
						index = i;
					}
				}
				stageFlow.setSelection(index, false);
			}
		}

		// 开启定位
		boolean firstLocated = (AppContext.getInstance().lastLocateTime == 0);
		if (firstLocated
				|| ((System.currentTimeMillis() - AppContext.getInstance().lastLocateTime) > (5 * 60 * 1000))) {
			AppContext.getInstance().locationClient.start();
			AppContext.getInstance().lastLocateTime = System.currentTimeMillis();
		}

		Logger.e(logTag, " title  == " + status);
		if (status == 8) {
			backButton.setVisibility(View.VISIBLE);
			cityText.setVisibility(View.GONE);
			cityIcon.setVisibility(View.GONE);
		} else {
			cityText.setVisibility(View.VISIBLE);
			cityIcon.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			Logger.e(logTag, " title  onResume ========================== " + status);
		}

	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void initToolbar() {
		titleBar.setup();

		Logger.e(logTag, "initTitle     title = " + status);
		if (status == 8) {
			backButton.setVisibility(View.VISIBLE);
			cityText.setVisibility(View.GONE);
			cityIcon.setVisibility(View.GONE);
		} else {
			// On KitKat and later the nav bar grows by the status bar height and is padded by the
			// same amount at the top, so its content sits below the system status bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navLayout
						.getLayoutParams();
				params.height = params.height + getStatusBarHeight();
				navLayout
						.setPadding(0, getStatusBarHeight(), 0, 0);

			}

			cityText.setVisibility(View.VISIBLE);
			cityIcon.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			Logger.e(logTag, " title ========================== " + status);
		}
	}
	
	/**
	 * Reads the platform's status_bar_height dimension, and returns 0 when that resource is not
	 * found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void registerReceiverActions(IntentFilter filter) {
		// The base class registers its own actions first; this adds the eight that this screen
		// reacts to.
		super.registerReceiverActions(filter);
		filter.addAction("CHANGE_CINEMA");
		filter.addAction("INIT_FINISHED");
		filter.addAction("POP_IMAGE_DOWNLOAD_FINISH");
		filter.addAction("PROMO_CHANGED");
		filter.addAction("MEMBER_CARD_DEFAULT");
		filter.addAction("USER_LOG_IN");
		filter.addAction("USER_LOG_OUT");
		filter.addAction("BAIDU_LOCATION");
	}

	@Override
	public void onReceive(String action, int errorCode, Bundle bundle) {
		Logger.e(logTag, "onReceive->action:" + action + " bundle = " + bundle);
		// This check stands apart from the else-if chain below, so the screen restarts on a color
		// change whatever follows.
		if (action.equals("APP_COLOR_CHANGED")) {
			Navigator.restartMain(this);
		}
		if(action.equals("BAIDU_LOCATION")){
		}
		if (action.equals("POP_IMAGE_DOWNLOAD_FINISH")) {
			refreshPopImage();
		} else if (action.equals("USER_SESSION_INVALID")) {
			AppContext.getInstance().logout();
			Navigator.openLogin(this, true);
		} else if (action.equals("CHANGE_CINEMA")) {
			
			// A cinema change clears the preselected movie and updates the title. The reload is
			// deferred: needsRefresh makes the next onResume fetch the new schedules.
			selectedMovieId = "";
			cinema = AppContext.getInstance().preferences.getCinema();
			titleText.setText(cinema.name);
			
			// 切换影院后，数据可能会发生变化，需要重新请求数据
			needsRefresh = true;
		} else if ("FINISH_ACTIVITY".equals(action)) {
			// FINISH_ACTIVITY closes this screen only when errorCode is 1, closing an open side
			// menu first.
			if (errorCode == 1) {
				if(resideMenu != null && resideMenu.isOpened()){
					resideMenu.closeMenu();
				}
				finish();
			}
		} else if (action.equals("ADVERT_CHANGED")) {
		} else if (action.equals("INIT_FINISHED")) {
			// The update check waits for the app's initialization broadcast.
			checkAppUpdate();
		} else if (action.equals("RETURN_MAIN_ACTIVITY")
				|| action.equals("PROMO_CHANGED")
				|| action.equals("MEMBER_CARD_DEFAULT")
				|| action.equals("USER_LOG_IN")
				|| action.equals("USER_LOG_OUT")) {
			needsRefresh = true;
		} else if("APP_EXIT".equals(action)){
			finish();
		}
	}

	/**
	 * Returns true only when the located city differs from the stored one and is missing from the
	 * cached city list. When it is found, a confirm dialog replaces any one already showing; every
	 * other case returns false.
	 */
	private boolean checkCityChange(Bundle bundle) {
		String city = bundle.getString("city");
		City currentCity = AppContext.getInstance().preferences.getCity();
		if (CommonUtils.isNotEmpty(city)
				&& CommonUtils.isNotEmpty(currentCity.name)
				&& !city.equals(currentCity.name)
				&& !city.equals("定位失败")) {
			String str = AppContext.getInstance().preferences.getCityEntitys();
			List<City> cities = JsonUtils.fromJson(str,
					new CityListTypeToken(null).getType());
			if (null == cities || cities.size() == 0) {
				return false;
			} else {
				for (City c : cities) {
					if (c.name.equals(city)) {
						selectedCity = c;
					}
				}
				if (null == selectedCity) {
					return true;
				} else {
					if (mShowingDialogCityChange) {
						mDialogCityChange.dismiss();
					}

					String content = "您当前的城市是"
							+ city
							+ "，是否切换城市？";
					mDialogCityChange = DialogUtil.showConfirmDialog(this,
							getString(R.string.is_change_city),
							content, getString(R.string.common_yes),
							getString(R.string.common_no),
							new CityChangeListener(this), true);

					mShowingDialogCityChange = mDialogCityChange.isShowing();
				}
			}
		}
		return false;
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected int getAdvertViewId() {
		return R.id.layout_advert;
	}

	private long lastBackPressTime;

	@Override
	public void onBackPressed() {
		// With status 8, back simply finishes. Otherwise an open pop-up is closed first, and the
		// app exits only on a second press within 2000 ms: a second press 1500 ms after the first
		// exits, while one after 2500 ms just shows the toast again.
		if (status == 8) {
			finish();
		} else {

			if (popFullScreenLayout.getVisibility() == View.VISIBLE) {
				popFullScreenLayout.setVisibility(View.GONE);
				return;
			}

			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				lastBackPressTime = System.currentTimeMillis();
				ToastUtil.show(this,
						getString(R.string.main_press_twice_finish));
			} else {
				AppExit.exit();
				showWenjuanFlag = true;
			}
		}
	}

	@Override
	protected void onPreLoad() {

	}

	/**
	 * 给控件添加点击事件
	 */

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.discount_notice) {
			// Opens the discount page only when the cinema carries notice data.
			if (null != cinema.discounts_notice) {
				Navigator.openWebPage(this,
						cinema.discounts_notice.discounts_notice_url,
						cinema.discounts_notice.discounts_notice_title);
			}
		}

		if (id == R.id.main_pop_full_srceen_layout) {

			// Without a promotion URL the tap returns early and the pop-up stays visible; with
			// one, the promotion opens and the pop-up is hidden.
			String promotion_url = AppContext.getInstance().preferences.getPopWapUrl();
			if (CommonUtils.isNotEmpty(promotion_url)) {
				PromotionData promotionData = new PromotionData();
				promotionData.promotion_url = promotion_url;
				Navigator.openPromotion(this, promotionData);
			} else {
				return;
			}
			popFullScreenLayout.setVisibility(View.GONE);
			
		} else if (id == R.id.main_nav_left_layout) {
			// The left nav item goes back when status is 8, and otherwise opens cinema selection
			// for the stored city.
			if (status == 8) {
				finish();
			} else {
				Navigator.navigateToSelectCinema(this, AppContext.getInstance().preferences.getCity(), 3, null);
			}
		} else if (id == R.id.main_nav_title) {
			Navigator.openCinemaDetail(this);
		} else if (id == R.id.main_nav_right_layout) {
			Navigator.openRightNav(this);
			Logger.e("@@@@@@@", "@@@@@@@@@@@@@@");

		} else if (id == R.id.movie_detail) {
			Navigator.openMovieDetail(this, movieDetailId, movieDetailTitle, false);
			Analytics.onEvent(MainActivity.this, Analytics.MOVIE_DETAIL_CLICK);
		}
	}

	// 数据获取错误提示页
	public void handleScheduleResult(HttpResult result) {
		// The path taken shows the error view over the content layout, with the server message
		// when there is one, and swaps its image for the schedule artwork.
		switch (2) {
		case 1:
			if (result != null && !TextUtils.isEmpty(result.message)) {
				ToastUtil.show(this, result.message);
			}
			break;
		case 2:
			String errorText = null;
			if (result != null && !TextUtils.isEmpty(result.message)) {
				errorText = result.message;
			}
			showErrorView(errorText,
					getContentView());
			if (errorView != null) {
				ImageView bg = (ImageView) errorView
						.findViewById(R.id.error_page_image);
				if (bg != null) {
					bg.setImageResource(R.drawable.paiqi);
				}
			}
			break;
		default:
			break;
		}

		// 登录过程中，其他登录在异地登录了。
		if (result != null && result.code == 205
				&& !TextUtils.isEmpty(AppContext.getInstance().session.getSessionId())) {
			DialogUtil.showAlertDialog(
					this,
					0,
					getString(R.string.warm_tip),
					getString(R.string.login_expire_tip),
					getString(R.string.common_ok),
					0,
					new LoginExpireListener(this)).setCancelable(
					false);
		}

	}

	
	private ResideMenu.ResideMenuListener menuListener = new MenuStateListener(this);


	/**
	 * Retrying from the error view requests the schedules again.
	 */
	@Override
	public void onRetry(String message) {
		super.onRetry(message);
		loadSchedules();
	}

	public void updateOnlineTip() {
		onlineTimeText.setText("电影开场前" + cinema.can_sell_minutes+"分钟关闭在线售票;票价以最终支付价格为准");
		// If the full wording takes two lines, the extra tip is hidden and a shorter sentence is
		// used, keeping the notice compact.
		int count = onlineTimeText.getLineCount();
		if (count == 2) {
			onlineTimeTipText.setVisibility(View.GONE);
			onlineTimeText.setText("电影开场前" + cinema.can_sell_minutes+"分钟关闭在线售票;票价以支付价格为准");
		}
		timeAllowSaleLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected View getContentView() {
		return contentLayout;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads STATUS, and MOVIE_ID when STATUS is 8, so the title bar and preselection in
		// onResume follow the latest launch.
		if (getIntent() != null) {
			status = getIntent().getIntExtra("STATUS", -1);
			if (status == 8) {
				selectedMovieId = getIntent().getStringExtra("MOVIE_ID");
			}
		}
	}

	private void loadSchedules() {
		try {
			// The flag is cleared before the request, so a broadcast that comes in while the
			// request is running sets it again for the next resume. An exception skips the
			// timestamp and the loading view and is only printed.
			needsRefresh = false;
			if (status == 8) {
				AccountApi.getPlayInfos(cinema.id,
						"3.0", scheduleCallback);
			} else {
				AccountApi.getPlayInfos(cinema.id,
						"3.0",
						scheduleCallback);
			}
			lastLoadTime = System.currentTimeMillis();
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ApiRequest.ResponseCallback scheduleCallback = new MainPlayInfoResultHandler(this);

	private AdapterView.OnItemSelectedListener itemSelectedListener = new ItemSelectedHandler(
			this);

	void checkAppUpdate() {
		final ClientUpdateInfo data = AppContext.getInstance().updateInfo;
		// Acts only when an update exists and a warning is still pending. An available update gets
		// a cancelable dialog and clears the warning so it shows once. Otherwise the dialog offers
		// only update or exit, cannot be cancelled, and keeps the warning set.
		if (data != null && data.isNeedWarning && data.isUpdate()) {
			String desc = data.desc;
			if (data.isAvailable()) {
				data.isNeedWarning = false;
				if (CommonUtils.isEmpty(desc)) {
					desc = getString(R.string.check_version_download_warning,
							data.version);
				}
				DialogUtil.showConfirmDialog(
						MainActivity.this,
						getString(R.string.check_version_has_new),
						desc,
						getString(R.string.common_update),
						getString(R.string.common_cancel),
						new UpdateConfirmListener(this, data), true);
			} else {
				if (CommonUtils.isEmpty(desc)) {
					desc = getString(
							R.string.check_version_mandatory_download_warning,
							data.version);
				}
				DialogUtil.showConfirmDialog(
						MainActivity.this,
						getString(R.string.check_version_has_new),
						desc,
						getString(R.string.common_update),
						getString(R.string.common_exit),
						new UpdateExitListener(this, data), false)
						.setCancelable(false);
			}

		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// The pull indicator is closed right after the request starts, since showLoading already
		// signals progress, and DelayedRefreshRunnable runs 200 ms later.
		loadSchedules();
		refreshView.onRefreshComplete();
		handler.postDelayed(new DelayedRefreshRunnable(this), 200);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK carries the chosen cinema in the CINEMA_ID extra; a
		// non-null cinema triggers a fresh load.
		if(requestCode == 1){
			if (resultCode == RESULT_OK) {
				cinema = (CinemaData)(data.getSerializableExtra("CINEMA_ID"));
				if (cinema != null) {
					loadSchedules();
				}
			}
		}
	}
}
