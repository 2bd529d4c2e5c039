/*
 * Feeds a list view with cinema rows showing name, address, a formatted distance and a selection
 * marker. The marker is visible only on the row whose id equals the value given to setCinemaId.
 * setData and setCinemaId only store their values, so the list shows them the next time it asks
 * for row views.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选影院列表：影院名、地址、离当前位置的距离（算过时），当前影院（cinemaId）打勾。
 */
public class CinemaListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts as an empty list so that getCount works before setData is called.
	 */
	private List<CinemaData> cinemas = new ArrayList<CinemaData>();
	private String cinemaId;
	/** 列表所属的城市 */
	public String cityName;

	public CinemaListAdapter(Context context, int status) {
		this.context = context;
	}

	public void setCinemaId(String cinemaId) {
		this.cinemaId = cinemaId;
	}

	public void setData(List<CinemaData> cinemas) {
		// Keeps the caller's list object itself, so clear() later empties that same list.
		this.cinemas = cinemas;
	}

	public void clear() {
		cinemas.clear();
	}

	@Override
	public int getCount() {
		return cinemas.size();
	}

	@Override
	public Object getItem(int position) {
		return cinemas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused, so every field below must be set on each call to overwrite the
		// row's old values.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_select_cinema, parent, false);
		}
		CinemaData cinema = cinemas.get(position);
		((TextView) view.findViewById(R.id.list_item_select_cinema_name)).setText(cinema.name);
		((TextView) view.findViewById(R.id.list_item_select_cinema_address)).setText(cinema.address);
		String distance = "";
		// A distance of 1234 gives "1.2km", one of 850 gives "850m", and 0 or less leaves the text
		// empty.
		if (cinema.distanceMe >= 1000) {
			distance = String.format("%.1fkm", cinema.distanceMe / 1000f);
		} else if (cinema.distanceMe > 0) {
			distance = cinema.distanceMe + "m";
		}
		((TextView) view.findViewById(R.id.list_item_cinemadistance)).setText(distance);
		// INVISIBLE, not GONE, keeps the marker's space, so unselected rows keep the same layout.
		view.findViewById(R.id.list_item_select_cinema_selector)
				.setVisibility(cinema.id.equals(cinemaId) ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}
