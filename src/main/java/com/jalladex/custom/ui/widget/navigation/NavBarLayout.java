/*
 * Navigation bar view that inflates a fixed layout holding a home icon, a title area with an
 * optional dropdown, and a strip of action views built from a MenuData. A MenuListener supplies
 * the menu, and the layout registers its observer on it. Whenever the menu changes, the strip is
 * cleared and rebuilt through refreshMenu. Clicks on strip views and popup items are routed back
 * to the listener. If any item is not visible, a "more" action is appended that anchors an
 * ActionPopup. Nearly every setter looks its view up in rootView by id on each call.
 */
package com.jalladex.custom.ui.widget.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

import java.util.List;

public class NavBarLayout extends FrameLayout implements
		NavMenuPresenter.Callback {

	private static final String TAG = NavBarLayout.class.getSimpleName();

	private int themeColor;
	
	/**
	 * One observer instance is set on every menu this layout takes, and it is also handed to the
	 * synthesized "more" item.
	 */
	private MenuObserver menuObserver = new MenuChangeListener(this);
	/**
	 * Package-visible so listeners in this package can reach the action strip.
	 */
	View rootView;
	TitleDropdown titleDropdown;
	private int actionSize;

	/**
	 * Used as the text colour of action items, so it only affects items built or refreshed after
	 * setTitleColor.
	 */
	private int titleColor;

	/**
	 * Read by ActionClickListener and onLayout; null means strip clicks go nowhere.
	 */
	MenuListener menuListener;

	private OnLongClickListener actionLongClickListener = new ActionLongClickListener(this);
	private OnClickListener actionClickListener = new ActionClickListener(this);
	private ActionPopup actionPopup;
	private DismissListener dismissListener;
	/**
	 * Cached from menuListener.getMenu(); it stays null until a listener is set, which is what
	 * onLayout checks.
	 */
	private MenuData menu;

	public void setThemeColor(int color) {
		themeColor = color;
	}

	/**
	 * Both branches clear the strip first. With a listener, its getMenu() must return non-null,
	 * because setObserver is called on the result.
	 */
	public void setNavBarMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
		if(menuListener == null){
			menu = null;
			((LinearLayout)rootView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
		}else{
			menu = menuListener.getMenu();
			menu.setObserver(menuObserver);
			((LinearLayout)rootView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
			refreshMenu();
		}
	}
	
	public ActionItem getMenuItem(int menuItemId){
		// Returns null when no menu has been taken yet.
		return menu != null ? menu.getItem(menuItemId) : null;
	}
	
	/**
	 * A zero or null argument to each setter clears it: no actions, no title menu, empty title,
	 * hidden subtitle, and a hidden home icon with no click listener.
	 */
	public void reset(){
		setNavBarMenuListener(null);
		setTitleMenu(null, 0, null);
		setTitle(0);
		setSubTitle(0);
		setHomeAction(0, null);
	}

	public NavBarLayout(Context context) {
		this(context, null);
	}

	public NavBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with a null parent drops the XML root's layout params, so addView gives
		// rootView FrameLayout defaults.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.layout_nav_bar, null);
		addView(rootView);
		// The height of every action item view; an item is as wide as its text, at least this.
		actionSize = getResources().getDimensionPixelSize(
				R.dimen.navbar_size);
	}

	public void setNavBarBackgroundResource(int id) {
		rootView.setBackgroundResource(id);
	}

	public void setNavBarBackgroundColor(int color) {
		rootView.setBackgroundDrawable(new ColorDrawable(color));
	}

	/**
	 * The same height goes to the home, title and action sections, and each layout params object
	 * is set back so the change triggers a layout.
	 */
	public void setHeight(int height) {
		ViewGroup.LayoutParams homeLayoutParams = rootView.findViewById(R.id.layout_nav_bar_home).getLayoutParams();
		homeLayoutParams.height = height;
		rootView.findViewById(R.id.layout_nav_bar_home).setLayoutParams(homeLayoutParams);
		
		ViewGroup.LayoutParams titleAreaLayoutParams = rootView.findViewById(R.id.layout_nav_bar_title_area).getLayoutParams();
		titleAreaLayoutParams.height = height;
		rootView.findViewById(R.id.layout_nav_bar_title_area).setLayoutParams(titleAreaLayoutParams);
		
		ViewGroup.LayoutParams actionLayoutParams = rootView.findViewById(R.id.layout_nav_bar_action).getLayoutParams();
		actionLayoutParams.height = height;
		rootView.findViewById(R.id.layout_nav_bar_action).setLayoutParams(actionLayoutParams);
		
	}
	
	public void showHome(){
		rootView.findViewById(R.id.layout_nav_bar_home).setVisibility(View.VISIBLE);
	}
	
	public void hideHome(){
		// INVISIBLE, not GONE, keeps the home slot's space, so the title does not shift.
		rootView.findViewById(R.id.layout_nav_bar_home).setVisibility(View.INVISIBLE);
	}
	
	public void setHomeAsUp(Activity activity) {
		setHomeAction(R.drawable.icon_navbar_back, new HomeActivityFinishListener(this, activity));
	}
	
	public void setHomeAsUpCloseFromTop(Activity activity) {
		setHomeAction(R.drawable.icon_navbar_back, new HomeFinishListener(this, activity));
	}
	

	public void setHomeReturn(Activity activity) {
		setHomeAction(R.drawable.yingyuan_icon_guanbi, new HomeReturnListener(this, activity));
	}

	public void setHomeBackListener(OnClickListener listener) {
		setHomeAction(R.drawable.icon_navbar_back, listener);
	}
	
	/**
	 * Unlike setHomeAction, this leaves the click listener alone. The resource id goes into the
	 * tag so refreshActionViews can reapply it.
	 */
	public void setHomeIcon(int homeDrawable) {
		if(homeDrawable != 0)
			showHome();
		else
			hideHome();
		if(homeDrawable != 0){
			((ImageView)rootView.findViewById(R.id.nav_bar_icon)).setTag(homeDrawable);
			((ImageView)rootView.findViewById(R.id.nav_bar_icon)).setImageResource(homeDrawable);
		}
	}

	/**
	 * A drawable of 0 hides the home icon but keeps its old image. The listener is replaced in
	 * every case, so passing null removes it.
	 */
	public void setHomeAction(int homeDrawable, OnClickListener listener) {
		if(homeDrawable != 0)
			showHome();
		else
			hideHome();
		if(homeDrawable != 0){
			((ImageView)rootView.findViewById(R.id.nav_bar_icon)).setTag(homeDrawable);
			((ImageView)rootView.findViewById(R.id.nav_bar_icon)).setImageResource(homeDrawable);
		}
		((ImageView)rootView.findViewById(R.id.nav_bar_icon)).setOnClickListener(listener);
	}

	/**
	 * Reapplies images and labels from the tags already stored on views, without rebuilding the
	 * strip.
	 */
	public void refreshActionViews() {
		ImageView titleIcon = (ImageView) rootView.findViewById(R.id.nav_bar_icon);
		if(titleIcon != null){
			// A zero or missing tag means no icon was set through setHomeIcon or setHomeAction.
			Integer tag = (Integer) titleIcon.getTag();
			if(tag != null && tag != 0)
				titleIcon.setImageResource(tag);
		}
	
		LinearLayout actionLayout = (LinearLayout) rootView.findViewById(R.id.layout_nav_bar_action);
		int count = actionLayout.getChildCount();
		
		for(int i= 0; i < count; i++){
			View itemView = actionLayout.getChildAt(i);
			if(itemView == null)
				continue;
			
			ImageView item = (ImageView) itemView.findViewById(R.id.nav_bar_action_visiable_item);
			TextView textView = (TextView) itemView.findViewById(R.id.nav_bar_action_visiable_item_text);
			// Each strip child must come from addActionItem, which stores the ActionItem on this
			// image view; otherwise this cast or call fails.
			ActionItem menuItem = (ActionItem) item.getTag();
			if(menuItem.getIconRes() != 0){
				item.setImageResource(menuItem.getIconRes());
				item.setVisibility(View.VISIBLE);
			}else{
				item.setVisibility(View.GONE);
			}
			
			// A resource id wins over literal text. With neither present, the current label stays.
			if(menuItem.getTitleRes() != 0){
				textView.setText(getContext().getResources().getString(menuItem.getTitleRes()));
			}else if(menuItem.getTitleText() != null){
				textView.setText(menuItem.getTitleText());
			}
			// Every item, enabled or not, gets titleColor here.
			textView.setTextColor(titleColor);
		}
		
		ImageView arrow = (ImageView) rootView.findViewById(R.id.nav_bar_title_arrow);
		if(arrow.getVisibility() == View.VISIBLE)
			arrow.setImageResource(R.drawable.icon_nav_bar_arrow);
	}

	public void setTitle(int title) {
		// A value of 0 clears the title instead of resolving resource 0.
		if(title != 0)
			((TextView)rootView.findViewById(R.id.nav_bar_title)).setText(title);
		else
			((TextView)rootView.findViewById(R.id.nav_bar_title)).setText(null);
	}
	
	public void setTitle(CharSequence title) {
		// Null or empty text clears the title.
		if(!TextUtils.isEmpty(title))
			((TextView)rootView.findViewById(R.id.nav_bar_title)).setText(title);
		else
			((TextView)rootView.findViewById(R.id.nav_bar_title)).setText(null);
	}
	
	public void setTitleListener(OnClickListener listener){
		((TextView)rootView.findViewById(R.id.nav_bar_title)).setOnClickListener(listener);
	}

	/**
	 * String arguments resolve to this overload rather than the CharSequence one, so they skip the
	 * empty check.
	 */
	public void setTitle(String title) {
		((TextView)rootView.findViewById(R.id.nav_bar_title)).setText(title);
	}

	public void setTitleColor(int color) {
		((TextView)rootView.findViewById(R.id.nav_bar_title)).setTextColor(color);
		// Kept so action labels can use the same colour.
		titleColor = color;
	}
	
	public void setTitleSize(float size){
		((TextView)rootView.findViewById(R.id.nav_bar_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	public void setTitleGravity(int gravity){
		((LinearLayout)rootView.findViewById(R.id.layout_nav_bar_title_area)).setGravity(gravity);
	}
	
	public void setTitleTop(int top){
		TextView titleView = (TextView) rootView.findViewById(R.id.nav_bar_title);
		// The title's parent must be a RelativeLayout, or this cast throws ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		layoutParams.topMargin = top;
		titleView.setLayoutParams(layoutParams);
	}
	
	public void setSubTitle(int subTitle) {
		TextView subTitleView = (TextView) rootView.findViewById(R.id.nav_bar_subtitle);
		// A value of 0 hides the subtitle entirely, so it takes no space.
		if(subTitle == 0){
			subTitleView.setVisibility(View.GONE);
		}else{
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(subTitle);
		}
	}
	
	public void setSubTitle(String subTitle) {
		TextView subTitleView = (TextView) rootView.findViewById(R.id.nav_bar_subtitle);
		if(TextUtils.isEmpty(subTitle)){
			subTitleView.setVisibility(View.GONE);
		}else{
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(subTitle);
		}
	}
	
	public void setSubTitleColor(int color) {
		((TextView)rootView.findViewById(R.id.nav_bar_subtitle)).setTextColor(color);
	}
	
	/**
	 * A null menu removes the arrow and the title click. With a non-empty menu, the index must be
	 * in range: three items with selectedIndex 3 throw IndexOutOfBoundsException. An empty menu
	 * only hides the arrow and leaves the title and click listener as they are.
	 */
	public void setTitleMenu(MenuData menuData, int selectedIndex, TitleItemListener titleItemListener) {
		View titleAreaView = rootView.findViewById(R.id.nav_bar_title_area);
		ImageView arrow = (ImageView) rootView.findViewById(R.id.nav_bar_title_arrow);
		
		if(menuData == null){
			arrow.setVisibility(View.GONE);
			titleAreaView.setOnClickListener(null);
		}else{
			List<ActionItem> menuItems = menuData.getItems();
			
			if(menuItems.size() > 0){
				if(selectedIndex >= menuItems.size() || selectedIndex < 0){
					throw new IndexOutOfBoundsException();
				}
				
				// Without an item listener, no dropdown is created and the arrow stays hidden.
				if(titleItemListener == null){
					arrow.setVisibility(View.GONE);
				}else{
					arrow.setVisibility(View.VISIBLE);
					
					// Replaces any earlier dropdown and anchors it on the title area.
					titleDropdown = new TitleDropdown(this, titleAreaView, ViewGroup.LayoutParams.MATCH_PARENT, titleItemListener, menuItems, selectedIndex);
					if(arrow.getVisibility() == View.VISIBLE)
						arrow.setImageResource(R.drawable.icon_nav_bar_arrow);
				}
				
				// The title comes from the selected item, using its resource id unless that is 0.
				if(menuItems.get(selectedIndex).getTitleRes() == 0){
					setTitle(menuItems.get(selectedIndex).getTitleText());
				}else{
					setTitle(menuItems.get(selectedIndex).getTitleRes());
				}
				
				titleAreaView.setOnClickListener(new TitleClickListener(this));
			}else {
				arrow.setVisibility(View.GONE);
			}
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// If a listener is set but no menu has been taken yet, this builds the strip with the same
		// steps as setNavBarMenuListener.
		super.onLayout(changed, l, t, r, b);
		if(menuListener != null && menu == null){
			menu = menuListener.getMenu();
			menu.setObserver(menuObserver);
			((LinearLayout)rootView.findViewById(R.id.layout_nav_bar_action)).removeAllViews();
			refreshMenu();
		}
	}

	private void addActionItem(ActionItem item, int themeColor) {

		// Items that are not visible produce no view.
		if (item.isVisible()) {
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.layout_nav_bar_active_item, null);
			
			ImageView imageView = (ImageView) view.findViewById(R.id.nav_bar_action_visiable_item);
			TextView textView = (TextView) view.findViewById(R.id.nav_bar_action_visiable_item_text);
			
			// Disabled items get no click listener, but the long-click listener is still attached
			// below.
			if(item.isEnabled()){
				view.setEnabled(true);
				view.setOnClickListener(actionClickListener);
			}else{
				view.setEnabled(false);
				view.setOnClickListener(null);
			}

			// display mode: 2 = image and text, 0 = image only, 1 = text only
			if(item.getDisplayMode() == 2){
				imageView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
			}else if(item.getDisplayMode() == 0){
				imageView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
			}else if(item.getDisplayMode() == 1){
				imageView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
			}

			// This overrides the visibility chosen above. In mode 2 with icon 0, the image ends up
			// GONE; in mode 1, any icon is ignored.
			if (item.getIconRes() != 0 && item.getDisplayMode() != 1) {
				imageView.setImageResource(item.getIconRes());
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setImageDrawable(null);
				imageView.setVisibility(View.GONE);
			}

			// The tag is read back by refreshActionViews.
			imageView.setTag(item);
			
			// Only a title resource is used here, not getTitleText(). An item with text but
			// resource 0 gets an empty label until refreshActionViews runs.
			if(item.getTitleRes() != 0 && item.getDisplayMode() != 0){
					if(item.isEnabled()){
						textView.setTextColor(titleColor);
					}else{
						textView.setTextColor(imageView.getContext().getResources().getColor(R.color.grey_light));
					}
				textView.setText(getContext().getResources().getString(item.getTitleRes()));
			} else {
				textView.setText(null);
			}


			// ActionClickListener reads the item from this tag.
			view.setTag(item);
			view.setOnLongClickListener(actionLongClickListener);
			// The popup is created once, but the "more" view is inflated fresh on every rebuild,
			// so the anchor is reset each time.
			if (item.getId() == R.id.action_bar_more_id) {
				createActionPopup(view);
				if (actionPopup != null) {
					actionPopup.setAnchor(view);
				}
			}
			((LinearLayout)rootView.findViewById(R.id.layout_nav_bar_action)).addView(view, LayoutParams.WRAP_CONTENT, actionSize);
		}
	}
	
	public void setOnDismissListener(DismissListener listener){
		dismissListener = listener;
	}

	public void hide() {
		// GONE removes the whole bar from layout, not just its drawing.
		setVisibility(View.GONE);
	}

	/**
	 * For screens that draw their own header: clears the bar and hides it.
	 */
	public void setup() {
		reset();
		hide();
	}

	/**
	 * Shows the bar with its action strip.
	 */
	public void showMenu() {
		show();
		rootView.findViewById(R.id.layout_nav_bar_action).setVisibility(View.VISIBLE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * Only appends, so callers clear the strip first; menu must be non-null. For items A (visible,
	 * in bar), B (visible, not in bar) and C (not visible), the strip shows A and then "more".
	 */
	final void refreshMenu() {
		boolean hasHiddenItems = hasHiddenItems();

		for (ActionItem item : menu.getItems()) {
			if (item.isVisible() && item.isShowInBar()) {
				addActionItem(item, themeColor);
			}
		}
		if (hasHiddenItems) {
			// A fresh "more" item is built on each refresh and always placed last.
			ActionItem moreItem = new ActionItem(
					R.id.action_bar_more_id,
					R.drawable.icon_navbar_more_menu, 0, 0, true, true, 0,
					menuObserver);
			addActionItem(moreItem, themeColor);
		}
	}

	private boolean hasHiddenItems() {
		for (ActionItem item : menu.getItems()) {
			if (!item.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Popup callback; the dismiss listener runs however the menu closed.
	 */
	@Override
	public void onMenuClosed(MenuData menuData, boolean byItemSelected) {
		if(dismissListener != null)
			dismissListener.onDismiss(this);
	}

	@Override
	public void onMenuItemSelected(MenuData menuData,
			ActionItem actionItem) {
		if (menuListener != null) {
			menuListener.onItemSelected(actionItem);
		}
	}

	public void dismissPopup() {
		// The popup exists only after a "more" item has been added; calling this before then
		// throws a NullPointerException.
		actionPopup.dismiss();
	}

	public boolean isPopupShowing() {
		return actionPopup == null ? false : actionPopup.isShowing();
	}

	public void createActionPopup(View anchor) {
		// At most one popup is created; later anchors reach it through setAnchor.
		if (actionPopup == null) {
			actionPopup = new ActionPopup(getContext(), anchor);
			actionPopup.setCallback(this);
		}
	}

	public void showPopupMenu() {
		// Does nothing without a popup, a menu, or at least one popup item. The listener is told
		// before the popup shows.
		if (actionPopup != null && menu != null) {
			if (menu.getPopupItems().size() > 0) {
				actionPopup.setMenu(menu);
				actionPopup.setOverlay(true);
				if (menuListener != null) {
					menuListener.onMenuShown(menu);
				}
				actionPopup.show();
			}
		}
	}

}
