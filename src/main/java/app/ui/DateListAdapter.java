/*
 * Feeds a horizontal RecyclerView of date tabs. setData swaps in the two parallel lists, then
 * notifyChanged redraws them. Each bind highlights the tab whose position equals selectedDayIndex
 * and keeps that holder in selectedTab. Every row gets a DateTabClickListener built with this
 * adapter, and selectTab moves the highlight without telling the listener.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.custom.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import util.DateUtil;

/**
 * 首页影片的放映日期条：每个日期一个标签，"1" 有优惠的日期带"惠"标记；点标签时选中它并通知 listener。
 */
public class DateListAdapter extends RecyclerView.Adapter<DateTabHolder> {

	public interface OnDateClickListener {
		void onDateSelected(int index, String date);
	}

	private final Context context;
	private List<String> dates = new ArrayList<String>();
	private List<String> preferentials = new ArrayList<String>();
	OnDateClickListener listener;
	/** 选中的标签和它的序号 */
	public DateTabHolder selectedTab;
	/**
	 * Starts at 0, so the first date is highlighted until selectTab changes it; clear leaves it
	 * unchanged.
	 */
	public int selectedDayIndex;

	public DateListAdapter(Context context) {
		this.context = context;
	}

	public void setOnDateClickListener(OnDateClickListener listener) {
		this.listener = listener;
	}

	/**
	 * dates 是 yyyy-MM-dd 的日期，preferentials 按同样的顺序给出各日期的优惠标记。
	 */
	public void setData(List<String> dates, List<String> preferentials) {
		// Both lists are stored by reference and must be the same length, because onBindViewHolder
		// reads both at the same position.
		this.dates = dates;
		this.preferentials = preferentials;
	}

	public void notifyChanged() {
		notifyDataSetChanged();
	}

	public void clear() {
		dates = new ArrayList<String>();
		preferentials = new ArrayList<String>();
		// Nothing is redrawn until notifyChanged is called.
		selectedTab = null;
	}

	@Override
	public int getItemCount() {
		return dates.size();
	}

	@Override
	public DateTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_main_date, parent, false);
		view.setOnClickListener(new DateTabClickListener(this));
		return new DateTabHolder(0, view, 1);
	}

	@Override
	public void onBindViewHolder(DateTabHolder holder, int position) {
		// Throws IndexOutOfBoundsException if preferentials is shorter than dates.
		holder.bindData(context, dates.get(position), preferentials.get(position), position);
		// Set on every bind, so a recycled holder that was highlighted for an old position loses
		// its highlight.
		holder.setSelected(position == selectedDayIndex);
		if (position == selectedDayIndex) {
			// Keeps the holder now on screen for the selected position, so selectTab can remove
			// its highlight later.
			selectedTab = holder;
		}
	}

	/**
	 * 只高亮 tab（不通知 listener）。
	 */
	public void selectTab(DateTabHolder tab) {
		// selectedTab is null before the first bind and after clear.
		if (selectedTab != null) {
			selectedTab.setSelected(false);
		}
		selectedTab = tab;
		tab.setSelected(true);
		// Saving the index keeps the highlight when the row is rebound later.
		selectedDayIndex = tab.tabIndex;
	}

	/**
	 * "2016-05-20" => "5月20日"，今明后三天前面加"今天"、"明天"、"后天"。
	 */
	public static String format(Context context, String date) {
		String day = DateUtil.formatDate(date);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		// Each pass compares date with the calendar's day in yyyy-MM-dd form, then moves the
		// calendar one day ahead, so a date two days off matches on the third pass and gets "后天".
		// A date in any other form never matches, and only the formatted day is returned.
		for (String name : new String[] { "今天", "明天", "后天" }) {
			if (format.format(calendar.getTime()).equals(date)) {
				return name + " " + day;
			}
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return day;
	}
}
