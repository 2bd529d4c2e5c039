package com.jalladex.custom.ui.widget.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The nav bar menu: its items, kept sorted by order.
 */
public class MenuData {

	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private MenuObserver observer;

	/**
	 * Inserts by order; an item goes after those with the same order.
	 */
	public ActionItem add(int id, int iconRes, int titleRes, int order, int displayMode) {
		ActionItem item = new ActionItem(id, iconRes, titleRes, order, true, true, displayMode, observer);
		int index = 0;
		while (index < items.size() && items.get(index).getOrder() <= order) {
			index++;
		}
		items.add(index, item);
		if (observer != null) {
			observer.onMenuChanged();
		}
		return item;
	}

	void setObserver(MenuObserver observer) {
		this.observer = observer;
		for (ActionItem item : items) {
			item.setObserver(observer);
		}
	}

	/**
	 * The item with this id, or null.
	 */
	public ActionItem getItem(int id) {
		for (ActionItem item : items) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	public List<ActionItem> getItems() {
		return items;
	}

	/**
	 * The items not shown in the bar, which the "more" popup lists.
	 */
	public List<ActionItem> getPopupItems() {
		List<ActionItem> popupItems = new ArrayList<ActionItem>();
		for (ActionItem item : items) {
			if (!item.isVisible()) {
				popupItems.add(item);
			}
		}
		return popupItems;
	}
}
