/*
 * Flattens groups into one list in which each group is its header row followed by its children,
 * and answers every position lookup by walking the groups from the start. getCount, getGroupOf and
 * getChildOf share that walk, and getView and getItemViewType dispatch on its result, so
 * subclasses only supply group data and views.
 */
package com.jalladex.common.viewsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * PinnedHeaderListView 的分组适配器：每组先一行组头（getGroupView），再是组里的各行
 * （getChildView）。列表位置按这个顺序排开。
 */
public abstract class SectionAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_CHILD = 1;

	public abstract int getGroupCount();

	public abstract int getChildrenCount(int groupPosition);

	public abstract Object getChild(int groupPosition, int childPosition);

	public abstract long getChildId(int groupPosition, int childPosition);

	public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

	public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int group = 0; group < getGroupCount(); group++) {
			// Each group adds its children plus one header row: groups with 2 and 3 children give
			// 7.
			count += getChildrenCount(group) + 1;
		}
		return count;
	}

	/**
	 * position 所在的组。
	 */
	public int getGroupOf(int position) {
		for (int group = 0; group < getGroupCount(); group++) {
			int size = getChildrenCount(group) + 1;
			if (position < size) {
				return group;
			}
			// Subtracting the group's size moves the position into the next group: with 2 and 3
			// children, position 4 passes group 0 (size 3) and lands as 1 in group 1.
			position -= size;
		}
		return -1;
	}

	/**
	 * position 在组里的行号，组头为 -1。
	 */
	public int getChildOf(int position) {
		for (int group = 0; group < getGroupCount(); group++) {
			int size = getChildrenCount(group) + 1;
			if (position < size) {
				// Slot 0 of a group is its header, giving -1, and slot k gives child k-1, so
				// position 4 above is child 0 of group 1; a position past the end also gives -1.
				return position - 1;
			}
			position -= size;
		}
		return -1;
	}

	@Override
	public Object getItem(int position) {
		int child = getChildOf(position);
		return child < 0 ? null : getChild(getGroupOf(position), child);
	}

	@Override
	public long getItemId(int position) {
		// The flat position serves as the id, so ids shift whenever a group before it changes
		// size.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep the list from passing a header view as convertView to getChildView,
		// or the other way round.
		return getChildOf(position) < 0 ? TYPE_HEADER : TYPE_CHILD;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int group = getGroupOf(position);
		int child = getChildOf(position);
		if (child < 0) {
			return getGroupView(group, convertView, parent);
		}
		return getChildView(group, child, convertView, parent);
	}
}
