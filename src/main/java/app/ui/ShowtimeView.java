/*
 * Wraps one inflated schedule row. create inflates it, and bind fills its texts for a show and
 * either wires or disables the buy button. A click on an on-sale button passes the bound show to
 * the listener. Rows are bound in order, each taking the status the previous bind returned, so
 * only the first early-morning show in a run gets the next-day separator. nextDay and onSale share
 * the six-o'clock rule, so a show counted as next day is also checked against the following day's
 * clock.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.ShowInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 首页排期里的一个场次：开场、散场时间，语言版本，影厅，价格和购票按钮；开场前停售后按钮不能点。
 */
public class ShowtimeView implements View.OnClickListener {

	public interface ShowClickListener {
		void onShowClick(ShowInfo show);
	}

	public View view;
	private ShowInfo show;
	private ShowClickListener listener;

	public static ShowtimeView create(Context context) {
		ShowtimeView showtime = new ShowtimeView();
		// Inflated with no parent, so the layout root's own params are dropped; width and height
		// are set explicitly below.
		showtime.view = LayoutInflater.from(context).inflate(R.layout.layout_main_schedule, null);
		showtime.view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return showtime;
	}

	public void setOnShowClickListener(ShowClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示 date 那天的场次 show，开场前 canSellTime 毫秒停售。first 为 true 时当天第一场就在 6 点前，
	 * 6 点前的场次都算当天；否则 6 点前的场次是次日凌晨场，第一个次日凌晨场上面加"次日凌晨"的分隔。
	 * status 是上一场返回的状态（第一场 -2），返回本场的：1 次日凌晨场，0 其他。
	 */
	public int bind(ShowInfo show, int status, String date, long canSellTime, boolean first) {
		this.show = show;
		boolean nextDay = nextDay(show, first);
		// Example with first false and shows at 23:30, 01:00 and 02:00. 23:30 returns 0. 01:00 is
		// next-day with status 0, so the separator shows and it returns 1. 02:00 gets status 1 and
		// hides the separator. The first row's -2 behaves like 0 here.
		view.findViewById(R.id.schedule_tomorrow_layout).setVisibility(nextDay && status != 1 ? View.VISIBLE : View.GONE);
		TextView start = (TextView) view.findViewById(R.id.schedule_time_start);
		start.setText(show.start_time);
		start.setTextColor(ThemeColors.getDefaultTextColor());
		((TextView) view.findViewById(R.id.schedule_time_end)).setText(show.end_time + "散场");
		TextView media = (TextView) view.findViewById(R.id.schedule_media);
		media.setText(show.language + " " + show.media);
		media.setTextColor(ThemeColors.getDefaultTextColor());
		((TextView) view.findViewById(R.id.schedule_hall)).setText(show.hall_name);
		((TextView) view.findViewById(R.id.schedule_price)).setText("¥" + show.price);
		TextView button = (TextView) view.findViewById(R.id.schedule_btn);
		ThemeColors.applyButtonStyle(button);
		// Decided once, at bind time; the button does not switch to 停售 by itself if the cutoff
		// passes while the row is on screen.
		if (onSale(show, date, canSellTime, first)) {
			button.setOnClickListener(this);
		} else {
			button.setText("停售");
			button.setEnabled(false);
		}
		return nextDay ? 1 : 0;
	}

	/** 6 点前的场次在当天第一场不在 6 点前时（first 为 false）是次日凌晨场。 */
	private static boolean nextDay(ShowInfo show, boolean first) {
		// The hour is the text before the first ':', so "05:40" gives 5 and counts as next day. A
		// start_time without a number before ':' throws NumberFormatException.
		return !first && Integer.valueOf(show.start_time.split(":")[0]) < 6;
	}

	/** date 那天的场次 show 是否还在网上售票：开场前 canSellTime 毫秒停售，first 同 bind。 */
	public static boolean onSale(ShowInfo show, String date, long canSellTime, boolean first) {
		long start = 0;
		try {
			// The date and start time are joined with a space before parsing. If parsing fails,
			// start stays 0, far in the past, so the show reads as not on sale.
			start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date + " " + show.start_time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (nextDay(show, first)) {
			// A next-day show starts one day, 86,400,000 ms, later than its time read on date.
			start += 24 * 60 * 60 * 1000;
		}
		// Example: a show starting at 20:00 with canSellTime 1,800,000 ms stays on sale until
		// 19:30.
		return System.currentTimeMillis() < start - canSellTime;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Null-checked, so a click before setOnShowClickListener does nothing.
			listener.onShowClick(show);
		}
	}
}
