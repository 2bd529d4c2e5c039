/*
 * Edits the selection list it is given, which is the same list SeatView reads when it draws.
 * selectSeat refuses sold seats, repeats and picks past the limit. selectBestSeats only records
 * the most central free run of seats, and applySelection must follow to add that run through
 * selectSeat, so the same checks apply.
 */
package com.jalladex.custom.ui.widget.seatmap;

import com.jalladex.custom.net.entity.SeatMapData;

import java.util.ArrayList;
import java.util.List;

import app.common.CommonUtils;

/**
 * 选座：已售的座位不能选，最多选 SeatMapConfig.maxSeatCount 个；推荐座位是离影厅中央最近的
 * 一组同排相连的可选座位。
 */
public class SeatManager {

	private final SeatMapData data;
	/**
	 * Shared with SeatMapConfig and SeatView, so a change here shows on the view's next redraw.
	 */
	private final List<SeatMapData.Seat> selected;
	private List<SeatMapData.Seat> bestSeats = new ArrayList<SeatMapData.Seat>();

	SeatManager(SeatMapData data, List<SeatMapData.Seat> selected) {
		this.data = data;
		this.selected = selected;
	}

	/**
	 * 选上 seat，返回是否选上。
	 */
	public boolean selectSeat(SeatMapData.Seat seat) {
		// maxSeatCount is a static int that starts at 0, so until it is set every pick returns
		// false.
		if ("1".equals(seat.status) || selected.contains(seat) || selected.size() >= SeatMapConfig.maxSeatCount) {
			return false;
		}
		return selected.add(seat);
	}

	public void unselectSeat(SeatMapData.Seat seat) {
		selected.remove(seat);
	}

	public void clearSelection() {
		selected.clear();
	}

	/**
	 * 找 count 个推荐座位，applySelection 时选上；座位按排、列的顺序排列。
	 */
	public void selectBestSeats(int count) {
		bestSeats = new ArrayList<SeatMapData.Seat>();
		int rows = CommonUtils.toInt(data.row_count);
		int columns = CommonUtils.toInt(data.column_count);
		int bestDistance = Integer.MAX_VALUE;
		// Slides a window of count entries through seat_data; count must be at least 1, because
		// group.get(count - 1) is read. If count is larger than the seat list, bestSeats stays
		// empty.
		for (int i = 0; i + count <= data.seat_data.size(); i++) {
			List<SeatMapData.Seat> group = data.seat_data.subList(i, i + count);
			SeatMapData.Seat first = group.get(0);
			SeatMapData.Seat last = group.get(count - 1);
			// For count 3, seats in columns 4, 5 and 6 of one row give 6 - 4 = 2 and form a run. A
			// gap such as columns 4, 5 and 7 gives 3 and is rejected.
			boolean free = first.y.equals(last.y) && CommonUtils.toInt(last.x) - CommonUtils.toInt(first.x) == count - 1;
			for (SeatMapData.Seat seat : group) {
				free &= "0".equals(seat.status) && !selected.contains(seat);
			}
			// 离中间一排和中间一列的距离（均取两倍），排比列重
			int distance = Math.abs(2 * CommonUtils.toInt(first.y) - rows - 1) * columns * 2
					+ Math.abs(CommonUtils.toInt(first.x) + CommonUtils.toInt(last.x) - columns - 1);
			// Take rows 9 and columns 20. Columns 10–11 of row 5 score |10-10|*40 + |21-21| = 0,
			// the same columns in row 4 score 80, and columns 1–2 of row 5 score 18. Each row step
			// adds 80, while the column part stays below 20, so any nearer row wins. The strict <
			// keeps the earliest run on a tie.
			if (free && distance < bestDistance) {
				bestDistance = distance;
				// Copied, because subList is only a view on seat_data.
				bestSeats = new ArrayList<SeatMapData.Seat>(group);
			}
		}
	}

	public void applySelection() {
		for (SeatMapData.Seat seat : bestSeats) {
			selectSeat(seat);
		}
		// Seats that selectSeat refuses, for example once the limit is reached, are skipped.
		// Clearing the list makes a second call do nothing.
		bestSeats.clear();
	}
}
