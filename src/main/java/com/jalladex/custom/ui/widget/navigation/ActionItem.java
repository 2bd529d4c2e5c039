/*
 * Holds one menu entry's id, icon, title, order and flags. Each setter stores its value and then
 * calls the attached MenuObserver, so a change to the icon, title text, visibility, enabled state
 * or showInBar reaches the observer as one onMenuChanged call. id, order and displayMode are
 * final, and titleRes has no setter.
 */
package com.jalladex.custom.ui.widget.navigation;

/**
 * One item of the nav bar menu. Visible items sit in the bar, the others go into the "more" popup.
 * Display mode: 0 icon only, 1 text only, 2 icon and text.
 */
public class ActionItem {

	private final int id;
	private int iconRes;
	private int titleRes;
	private String titleText;
	private final int order;
	private boolean visible;
	private boolean enabled;
	private boolean showInBar = true;
	private final int displayMode;
	private MenuObserver observer;

	public ActionItem(int id, int iconRes, int titleRes, int order, boolean visible, boolean enabled,
			int displayMode, MenuObserver observer) {
		this.id = id;
		this.iconRes = iconRes;
		this.titleRes = titleRes;
		this.order = order;
		this.visible = visible;
		this.enabled = enabled;
		this.displayMode = displayMode;
		this.observer = observer;
	}

	/**
	 * Package-private so that MenuData can rewire every item when its own observer changes.
	 */
	void setObserver(MenuObserver observer) {
		this.observer = observer;
	}

	private void notifyChanged() {
		// Items that have no observer set notify nobody.
		if (observer != null) {
			observer.onMenuChanged();
		}
	}

	public int getId() {
		return id;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
		// The observer is called even when the new value equals the old one.
		notifyChanged();
	}

	public int getTitleRes() {
		return titleRes;
	}

	public String getTitleText() {
		return titleText;
	}

	/**
	 * The text shown when titleRes is 0.
	 */
	public void setTitleText(String titleText) {
		this.titleText = titleText;
		notifyChanged();
	}

	public int getOrder() {
		return order;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		notifyChanged();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		notifyChanged();
	}

	public boolean isShowInBar() {
		return showInBar;
	}

	public void setShowInBar(boolean showInBar) {
		this.showInBar = showInBar;
		notifyChanged();
	}

	public int getDisplayMode() {
		return displayMode;
	}
}
