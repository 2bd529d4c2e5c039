package analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics SDK the app reports its events to. No data leaves the device: each
 * event is recorded in order in {@link #events}, which a test may read or clear.
 */
public class Analytics {

	/** 首页点击影片详情 */
	public static final String MOVIE_DETAIL_CLICK = "movie_detail_click";
	/** 首页点击影片海报 */
	public static final String EVENT_MOVIE_CLICK = "movie_click";
	/** 支付页确认支付 */
	public static final String EVENT_PAY_CONFIRM = "pay_confirm";
	/** 支付页切换支付方式 */
	public static final String EVENT_PAY_TAB_SELECT = "pay_tab_select";
	/** 支付页点击会员卡 */
	public static final String EVENT_CARD_CLICK = "card_click";

	/** The events reported so far, oldest first. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}
}
