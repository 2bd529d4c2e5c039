/*
 * Shows the detail screen for the cinema saved in the app preferences. initData sends a detail
 * request for that cinema's id. The callback parses the response into cinemaData, then
 * initHeadImages builds the header photos and bindCinemaData fills the name, phone, address,
 * notice, transit text and feature rows. A scroll listener fades in the title bar over the header,
 * using statusBarHeight, which setStatusBarPadding measures during initToolbar. Clicks from the
 * back, share, address, phone, notice and transit views all go through onClick, which picks its
 * action by view id.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.support.annotation.Keep;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.view.PagerAdapter;

import app.common.CommonUtils;
import app.common.ImageLoader;
import app.common.JsonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.StatusBarHelper;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.InfoItem;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.FeatureInfo;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.ObservableScrollView;
import com.jalladex.custom.ui.widget.AutoScrollViewPager;
import com.jalladex.custom.ui.widget.ShareDialog;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CinemaDetailActivity_hyc extends BaseActivity implements OnClickListener {
	/**
	 * Null until the detail request succeeds; bindCinemaData, initHeadImages, callPhone and the
	 * click actions read it.
	 */
	public CinemaData cinemaData;
	private String cinemaId;
	private LinearLayout backLayout;
	private LinearLayout busLayout;
	private LinearLayout infoLayout;
	private TextView nameText;
	private ImageView shareButton,backImage;
	TextView busNameText;
	private TextView featureTitle,noticeText;
	private TextView phoneText, addressText,noticeTitle;
	/**
	 * Height in pixels of the system status bar, set only by setStatusBarPadding on KitKat and
	 * later, otherwise 0; it shortens the scroll range over which the title fades in.
	 */
	int statusBarHeight;
	RelativeLayout titleAlphaLayout;
	private RelativeLayout addressLayout;
	AutoScrollViewPager headPager;
	private ImageView defaultHeadImage;
	private LinearLayout featureLayout;
	private ImageView noticeArrow;
	private TextView titleText;
	private LinearLayout featureItemsLayout;
	int currentPosition=-1;
	ImageView busArrow;
	private ObservableScrollView scrollView;
	ExpandableTextView introduceText;
	private ExpandableTextView noticeExpandText;
	/**
	 * On failure it shows the error with code 2 and returns, so cinemaData and the views keep
	 * their previous state; onRetry can send the request again. On success the "cinema_data"
	 * string inside the response data is parsed, and the header is built before the text fields
	 * are bound.
	 */
	private ApiRequest.ResponseCallback cinemaCallback = new ApiRequest.ResponseCallback() {
		@Override
		public void onResult(String url, HttpResult result) {
			hideLoading();
			if (!result.isSuccess()) {
				showError(2, url, result);
				return;
			}
			cinemaData = JsonUtils.fromJson(JsonUtils.getString(result.data, "cinema_data"), CinemaData.class);
			initHeadImages();
			bindCinemaData();
		}
	};
    /**
     * Only rows whose tag equals the feature-section label react; the click is passed on to
     * featureLayout as if it had been tapped directly.
     */
    private OnClickListener itemClickListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getTag()!=null){
				if(v.getTag().equals("特色服务")){
					featureLayout.performClick();
				}
			}
		}
	};
	/**
	 * Tracks whether the notice text is showing all lines; onClick flips it together with the max
	 * line count and the arrow icon.
	 */
	boolean isNoticeExpanded = false;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_cinema_detail_hyc;

	}

	@Override
	protected void initViews() {
		// Every click target is registered after lookup, so these ids must exist in
		// activity_cinema_detail_hyc or the casts and setOnClickListener calls fail.
		scrollView = (ObservableScrollView) findViewById(R.id.sv_scroll);
		headPager = (AutoScrollViewPager) findViewById(R.id.vp_head_cinemas);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		titleAlphaLayout = (RelativeLayout) findViewById(R.id.rl_cinema_title_alpha);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		nameText = (TextView) findViewById(R.id.tv_cinema_name);
		infoLayout = (LinearLayout) findViewById(R.id.ll_cinema_info);
		featureLayout = (LinearLayout) findViewById(R.id.ll_cinema_feature);
		noticeLayout = (LinearLayout) findViewById(R.id.ll_cinema_introduce);
		busLayout = (LinearLayout) findViewById(R.id.ll_bus_parent);
		featureTitle = (TextView) findViewById(R.id.tv_feature);
		noticeTitle = (TextView) findViewById(R.id.tv_notice_title);
		noticeText = (TextView) findViewById(R.id.tv_notice);
		noticeArrow = (ImageView) findViewById(R.id.iv_notice_jiantou);// 展开箭头
		busNameText = (TextView) findViewById(R.id.tv_bus_name);
		featureItemsLayout = (LinearLayout) findViewById(R.id.ll_feature_item);
		titleText=(TextView) findViewById(R.id.tv_cinema_title);
		backImage = (ImageView) findViewById(R.id.iv_back);
		defaultHeadImage = (ImageView) findViewById(R.id.iv_head_no_cinema_pic);
		busArrow = (ImageView) findViewById(R.id.iv_bus_jiantou);
		phoneText=(TextView) findViewById(R.id.tv_phone);
		addressText=(TextView) findViewById(R.id.tv_address);
		backLayout.setOnClickListener(this);
		noticeText.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		busNameText.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		introduceText = (ExpandableTextView) findViewById(R.id.expand_text_view);
		noticeExpandText = (ExpandableTextView) findViewById(R.id.expand_text_view_notice);
		scrollView
				.setOnScrollListener(new ObservableScrollView.OnScrollListener() {

					@Override
					public void onScroll(int scrollY) {
						// Fade distance is 150dp in pixels. With density 2 and a 48px status bar,
						// h is 300, so alpha grows from 0 at scrollY 0 to 252/300 = 0.84 at
						// scrollY 252, then jumps to 1 beyond that.
						int h = (int) (150 * getResources().getDisplayMetrics().density);

						if (scrollY <= 0) {
							// View.setAlpha exists only from Honeycomb on, so older devices keep
							// the title layout at its default opacity.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
								titleAlphaLayout.setAlpha(0f);
							}
						} else if (0 < scrollY && scrollY <= h - statusBarHeight) {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
								float scale = (float) scrollY / h;
								titleAlphaLayout.setAlpha(scale);
							}
						} else {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
								titleAlphaLayout.setAlpha(1f);
							}
						}

					}

				});
		busNameText.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
					}
				});

	}

	@Override
	protected void initData() {
		// The cinema id is read once here and reused by onRetry.
		cinemaId = AppContext.getInstance().preferences
				.getCinema().id;
		showLoading();
		AccountApi.getCinemaDetail(cinemaId, cinemaCallback);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void initToolbar() {
		// The shared title bar is hidden; this screen draws its own title layout over the header
		// image instead.
		titleBar.setVisibility(View.GONE);
		titleBar.setTitle(this.getString(R.string.cinema_activity_detail_title));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.ll_body);
			// With the body not fitting system windows and the status bar translucent, the header
			// image extends under the status bar. setStatusBarPadding then pushes only the title
			// content down by the bar height, and a tint alpha of 0 leaves the bar see-through.
			bodyLayout.setFitsSystemWindows(false);
			bodyLayout.setClipToPadding(false);
			setStatusBarPadding();
			setTranslucentStatus(true);
			StatusBarHelper status = new StatusBarHelper(this);
			status.setStatusBarTintEnabled(true);
			status.setTintAlpha(0f);

		}
	}

	@Override
	protected void applyTheme() {
		ThemeColors.applyBackgroundColorById(titleAlphaLayout, 0);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Starting fully transparent matches the scroll listener's state at scrollY 0.
			titleAlphaLayout.setAlpha(0f);
		}
		ThemeColors.applyTextColorById(featureTitle,16);
		ThemeColors.applyTextColorById(noticeTitle,16);
		ThemeColors.applyTextColorById(noticeText,14);

	}

	public final void bindCinemaData() {
		String nameStr = cinemaData.name;
		nameText.setText(nameStr);
		// A placeholder string is shown when the phone is empty; callPhone checks cinemaData.phone
		// itself, so the placeholder is never dialled.
		String phoneStr="暂无";
		if(!TextUtils.isEmpty(cinemaData.phone)){
			phoneStr = cinemaData.phone;
			phoneText.setText(phoneStr);
		}else{
			phoneText.setText(phoneStr);
		}
		String addressStr="暂无";
		if(!TextUtils.isEmpty(cinemaData.address)){
			addressStr = cinemaData.address;
			addressText.setText(addressStr);
		}else{
			addressText.setText(addressStr);
		}


		// The notice goes into both the plain TextView, which onClick expands, and the expandable
		// view, so either layout variant shows it.
		if(!TextUtils.isEmpty(cinemaData.notice)){
			noticeLayout.setVisibility(View.VISIBLE);
			noticeText.setText(cinemaData.notice);
			Logger.e(logTag, "-----------notice = "+cinemaData.notice);
			noticeExpandText.setText(cinemaData.notice);
		}else{
			noticeLayout.setVisibility(View.GONE);
		}

		// The whole transit block and the divider above it are hidden only when the bus, subway
		// and car values are all empty.
		if (TextUtils.isEmpty(cinemaData.bus_line)
				&& TextUtils.isEmpty(cinemaData.subway)
				&& TextUtils.isEmpty(cinemaData.car)) {
			busLayout.setVisibility(View.GONE);
			findViewById(R.id.view_address_divider).setVisibility(View.GONE);
		} else {
			// Each present value gets its own prefix, and the subway and car entries are each
			// preceded by a newline. For example, bus "1" and car "2" give the two lines for bus 1
			// and driving 2.
			StringBuilder sb = new StringBuilder();
			if (CommonUtils.isNotEmpty(cinemaData.bus_line)) {
				sb.append("公交：" + cinemaData.bus_line);

			}
			if (CommonUtils.isNotEmpty(cinemaData.subway)) {
				sb.append("\n");
				sb.append("地铁："+cinemaData.subway);
			}
			if (CommonUtils.isNotEmpty(cinemaData.car)) {
				sb.append("\n");
				sb.append("驾车：" +cinemaData.car);
			}
			busNameText.setText(sb.toString());
			Logger.e(logTag, " sb = " +sb.toString());
			introduceText.setText(sb.toString());
		}
		// The last child of the info block has its divider hidden so the block does not end in a
		// separator line.
		int count = infoLayout.getChildCount();

		View divider = infoLayout.getChildAt(count - 1).findViewById(
				R.id.view_divider);
		divider.setVisibility(View.GONE);

		// Clearing first means that binding again, for example after a retry, does not duplicate
		// the feature rows.
		featureItemsLayout.removeAllViews();
		Logger.e(logTag," mCinemaData.feature:"+cinemaData.feature );
		Logger.e(logTag," mCinemaData.feature_info:"+cinemaData.feature_info );
		if (cinemaData.feature != null&&! cinemaData.feature.isEmpty()) {
			for (int index = 0; index < cinemaData.feature.size(); index++) {
				View featureItem = createFeatureView(index);
				featureItemsLayout.addView(featureItem);
			}
			int itemCount = featureItemsLayout.getChildCount();
			// The divider of the final feature row is hidden, the same way as for the info block.
			featureItemsLayout.getChildAt(itemCount - 1)
					.findViewById(R.id.view_divider).setVisibility(View.GONE);
			Logger.e(logTag," ------------------------------------------------------ ");
		} else {

			// With no features the whole feature section is removed from the layout.
			featureLayout.setVisibility(View.GONE);
		}

	}
	private View createFeatureView(int index){
		// Inflated with no parent, so the row gets default layout params when bindCinemaData adds
		// it to featureItemsLayout.
		View featureItem = LayoutInflater.from(this).inflate(
				R.layout.activity_cinema_detail_feature_item2, null, false);
		final TextView featureName = (TextView) featureItem.findViewById(R.id.tv_feature_name);
		final	ExpandableTextView descText=(ExpandableTextView) featureItem.findViewById(R.id.expand_text_view);
		ThemeColors.applyHollowTextButtonStyle(featureName, 12);
		FeatureInfo info = cinemaData.feature.get(index);

		// An empty name gives a blank label rather than leaving the layout's default text.
		if(CommonUtils.isNotEmpty(info.name)){
			featureName.setText(info.name);
		}
		else{
			featureName.setText("");
		}
		descText.setText(info.desc);
		return featureItem;
	}

	/**
	 * Measures the view with unspecified width and height, which gives its natural size, and
	 * stores the measured width as the view's tag.
	 */
	private void measureView(View child) {
		child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		child.setTag(child.getMeasuredWidth());
		Logger.e(logTag, " getCinemaFeatureView  height = " + child.getMeasuredHeight()
				+ " width = " + child.getMeasuredWidth());

	}

	@Keep
	private View createInfoItem(int icon, String iconText, String tag) {
		// Inflated against infoLayout for correct layout params but not attached. The tag lets
		// itemClickListener decide whether a click is forwarded to the feature section.
		View item = LayoutInflater.from(this).inflate(
				R.layout.activity_cinema_detail_jiben_info_item, infoLayout,
				false);
		ImageView iconView = (ImageView) item.findViewById(R.id.iv_icon);
		TextView iconTextView = (TextView) item.findViewById(R.id.tv_info);

		iconView.setImageResource(icon);
		iconTextView.setText(iconText);
		ThemeColors.applyTextColorById(iconTextView,14);

		item.setTag(tag);
		item.setOnClickListener(itemClickListener);
		return item;
	}
	@Keep
	private View createBusItem(int icon, CinemaData cinemaData, String tag) {
		// Builds the same transit text as bindCinemaData, limited to two lines, and tags the
		// result for itemClickListener.
		View item = LayoutInflater.from(this).inflate(
				R.layout.activity_cinema_detail_jiben_info_item_bus, infoLayout,true);
		ImageView iconView = (ImageView) item.findViewById(R.id.iv_icon);
		iconView.setImageResource(icon);
		TextView busNameText = (TextView) item.findViewById(R.id.tv_bus_name);
		busNameText.setMaxLines(2);
		ThemeColors.applyTextColorById(busNameText,14);
		StringBuilder sb = new StringBuilder();
		if (CommonUtils.isNotEmpty(cinemaData.bus_line)) {
			sb.append("公交："+cinemaData.bus_line);
		}
		if (CommonUtils.isNotEmpty(cinemaData.subway)) {
			sb.append("\n");
			sb.append("地铁："+cinemaData.subway);
		}
		if (CommonUtils.isNotEmpty(cinemaData.car)) {
			sb.append("\n");
			sb.append("驾车："+cinemaData.car);
		}
		busNameText.setText(sb.toString());
		Logger.e(tag, " sb = " +sb.toString());
		item.setTag(tag);
		item.setOnClickListener(itemClickListener);
		return item;
	}
	final void callPhone() {
		// nothing to dial while the data is missing or the phone shows the placeholder
		if (cinemaData == null || TextUtils.isEmpty(cinemaData.phone)) {
			return;
		}
		String str = cinemaData.phone;
		// Several numbers can be stored as one comma-separated string. For example, "123,456"
		// splits into two entries, and the choice dialog's index picks the one to dial; a single
		// number is dialled without a dialog.
		final String[] phones = str.split(",");
		if (phones.length > 1) {
			DialogUtil.showChoiceDialog(this,
					false, 0, "影院联系电话", phones, 0,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							Navigator.callPhone(CinemaDetailActivity_hyc.this,
									phones[which]);

						}
					});

		} else {
			Navigator.callPhone(CinemaDetailActivity_hyc.this, phones[0]);
		}
	}
	public int posterCount = 0;

	/**
	 * Static, so every instance of this activity shares the list; initHeadImages clears it before
	 * refilling it from cinemaData.photo.
	 */
	public static List<PosterData> posters = new ArrayList<PosterData>();
	/** 头图的适配器，有图片时才有 */
	public PagerAdapter photoAdapter;
	/** 列表形式的信息行（如 "联系电话"），本界面不用列表，为空 */
	public List<InfoItem> items = new ArrayList<InfoItem>();
	private LinearLayout noticeLayout;

	public final void initHeadImages() {
		// Each photo URL becomes one PosterData; with no photo data, only the default header image
		// is shown.
		if (null != cinemaData && cinemaData.photo.length > 0) {
			posters.clear();
			headPager.setVisibility(View.VISIBLE);

			Logger.e("initHeadImg", "photo length" + cinemaData.photo.length);
			for (String info : cinemaData.photo) {
				PosterData data = new PosterData();
				data.original_poster_url = info;
				posters.add(data);
				Logger.e("", "info:" + info);
			}

			// The adapter constructor sets posterCount, which createHeadItem uses as the modulus,
			// so the adapter has to exist before the pager creates any page.
			headPager.setAdapter((photoAdapter = new HeadPagerAdapter(this, posters)));
			defaultHeadImage.setVisibility(View.GONE);
			// With exactly one photo, the pager is replaced by the static image, so there is no
			// looping or auto-play over a single page.
			if (1 == posters.size()) {
				defaultHeadImage.setVisibility(View.VISIBLE);
				headPager.setVisibility(View.GONE);
				ImageLoader.display(posters.get(0).original_poster_url,
						defaultHeadImage, R.drawable.home_ad_image);
				defaultHeadImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Navigator.openImageViewer(CinemaDetailActivity_hyc.this,
								"影城图片", currentPosition, JsonUtils.toJson(posters),
								2);
					}
				});
			} else {
				// Starting far from page 0 lets the user swipe backwards; with 3 posters, page 300
				// maps to 300 % 3 = 0, the first photo.
				headPager.setCurrentItem(300);
				headPager.startAutoPlay();
			}

		} else {
			defaultHeadImage.setVisibility(View.VISIBLE);
			headPager.setVisibility(View.GONE);
		}

	}

	/**
	 * Pages the header photos endlessly by mapping each of an effectively unlimited number of
	 * positions back onto the poster list.
	 */
	class HeadPagerAdapter extends PagerAdapter {

		public HeadPagerAdapter(Context context, List<PosterData> posterBeens) {
			this.context = context;
			this.posters = posterBeens;
			CinemaDetailActivity_hyc.this.posterCount = posterBeens.size();

		}

		public Context context;
		public List<PosterData> posters = new ArrayList<PosterData>();

		@Override
		public int getCount() {
			// The reported count is effectively unlimited, and createHeadItem maps each position
			// back onto the real list with position % posterCount.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key object, so the key matches
			// only that same view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createHeadItem(container, position);
		}

		public View createHeadItem(ViewGroup container, int position) {
			View headItem = LayoutInflater.from(context).inflate(
					R.layout.cinema_details_vp_head_item, null);
			container.addView(headItem);
			// posterCount is the activity's field, set when the adapter is built, while posters is
			// this adapter's own list.
			PosterData data = posters.get(position % posterCount);
			if (null != data) {
				// The real index is stored on the shared PosterData so a click opens the image
				// viewer at that photo, not at the pager's large position.
				data.position = position % posterCount;

				ImageView imageView = (ImageView) headItem
						.findViewById(R.id.iv_vp_adverts);
				ImageLoader.display(data.original_poster_url, imageView,
						R.drawable.home_ad_image);
				Logger.e("CinemaDetailActivity_hyc", " instantiateItem  position = " + position);
				headItem.setTag(data);
				headItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != v.getTag()) {
							PosterData data = (PosterData) v.getTag();
							Navigator.openImageViewer(CinemaDetailActivity_hyc.this,
									"影城图片", data.position, JsonUtils.toJson(posters),
									2);
						}

					}
				});
			}
			return headItem;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key object is the page view returned by instantiateItem, so it can be removed
			// directly.
			container.removeView((View) object);
			Logger.e("viewpager adapter ", "destroyItem  position = " + position);
		}
	}

	@Override
	public void onRetry(String errorMsg) {
		// Sends the same request as initData, reusing the stored cinema id and callback.
		super.onRetry(errorMsg);
		showLoading();
		AccountApi.getCinemaDetail(cinemaId, cinemaCallback);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
	   if(id==R.id.rl_address){
			Navigator.showCinemaMap(this,cinemaData );
		}else if (id==R.id.ll_back) {
			CinemaDetailActivity_hyc.this.finish();
		}
		else if(id==R.id.iv_share){
			ShareDialog dialog=new ShareDialog(this,2,cinemaData );
			dialog.show();
		}
		else if (id==R.id.tv_notice) {
			TextView expandTv=(TextView) view;
			Logger.e(logTag," isUp = " + isNoticeExpanded);
			if (!isNoticeExpanded) {
				// 1000 lines works as "show everything"; collapsing goes back to 4 lines with the
				// open-arrow icon.
				expandTv.setMaxLines(1000);
				isNoticeExpanded = true;
				noticeArrow.setImageResource(R.drawable.expander_close_holo_light);
			} else {
				expandTv.setMaxLines(4);
				isNoticeExpanded = false;
				noticeArrow.setImageResource(R.drawable.expander_open_holo_light);
			}
		}else if (id==R.id.tv_bus_name) {
			
			try {
				// The tag holds the transit text's expand state: "down" means collapsed. When the
				// tag is null the click does nothing. Expanding allows 1000 lines, and collapsing
				// returns to 2.
				String status=(String) busNameText.getTag();
				
				Logger.e(logTag,"====   status = "+status);
				if(status!=null){
				 if(status.equals("down")){
					busNameText.setTag("up");
					busNameText.setMaxLines(1000);
					busArrow.setImageResource(R.drawable.expander_close_holo_light);
				}else{
					busArrow.setImageResource(R.drawable.expander_open_holo_light);
					busNameText.setMaxLines(2);
					busNameText.setTag("down");
				}
				// Asks for a new layout so the changed line limit takes effect at once.
				busNameText.requestLayout();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if (id==R.id.tv_phone) {
			callPhone();
		}
	}

	/**
	 * List adapter over feature entries that inflates a feature row for each position and shows
	 * its description in an expandable view.
	 */
	class FeatureAdapter extends BaseAdapter {
		private Context context;
		private List<FeatureInfo>features;
		
		public FeatureAdapter(Context context, List<FeatureInfo>features) {
			this.context = context;
			this.features = features;
		}
		
		@Override
		public int getCount() {
			return features.size();
		}

		@Override
		public Object getItem(int position) {
			return features.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View featureItem = LayoutInflater.from(context).inflate(
					R.layout.activity_cinema_detail_feature_item2, parent, false);
			FeatureInfo info = features.get(position);
			Logger.e(logTag, " position = " + position+" desc = "+info.desc);
			final ExpandableTextView descText=(ExpandableTextView) featureItem.findViewById(R.id.expand_text_view);
			descText.setText(info.desc);
			// When the view expands it sets at least 3 lines; when it collapses it limits the view
			// to 3 lines.
			descText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
				@Override
				public void onExpandStateChanged(TextView textView, boolean isExpanded) {
					if (isExpanded){
						textView.setMinLines(3);
					}
					else{
						textView.setMaxLines(3);
					}
				}
			});
			return featureItem;
		}
		
	}
	
	private void setStatusBarPadding() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// The status bar height comes from the platform's "status_bar_height" dimension; if
			// that resource is not found, statusBarHeight stays 0.
			int resourceId = getResources().getIdentifier("status_bar_height",
					"dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(
						resourceId);
			}
			View title = findViewById(R.id.rl_cinema_title_content);
			RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) title
					.getLayoutParams();
			Logger.e("defaultTopMargin", rllp.topMargin + "");
			// Adds the status bar height to the layout's own top margin so the title content sits
			// just below the translucent bar.
			rllp.setMargins(0, rllp.topMargin + statusBarHeight, 0, 0);
			Logger.e("TopMargin", rllp.topMargin + "");
			title.setLayoutParams(rllp);
			ViewTreeObserver vto = findViewById(R.id.rl_cinema_title_content).getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// The listener removes itself on the first layout pass; the method was renamed
					// in Jelly Bean MR2, so older devices use the deprecated name.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
						findViewById(R.id.rl_cinema_title_content)
								.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					} else {
						findViewById(R.id.rl_cinema_title_content)
								.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}

				}

			});
		}
	}
	@Override
	protected void onResume() {
		// Auto-play restarts on each resume and stops only in onDestroy.
		headPager.startAutoPlay();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		headPager.stopAutoPlay();
		super.onDestroy();
	}
}
