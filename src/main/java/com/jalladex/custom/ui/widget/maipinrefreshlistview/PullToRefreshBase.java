/*
 * Places a scrollable view between a header label and a footer label that both start at height
 * zero. Touch handling intercepts a vertical drag once the child reports it is at its top or
 * bottom, then grows the matching label by the finger distance divided by FRICTION and switches
 * the label text at refreshHeight. Releasing past that height calls startRefresh, which pins the
 * label and notifies a listener. Touches are ignored until onRefreshComplete collapses both
 * labels, and subclasses supply the child and the two edge tests.
 */
package com.jalladex.custom.ui.widget.maipinrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

/**
 * 下拉（和上拉）刷新：在可滚动的控件到顶时下拉，露出提示；拉过一定距离松手就进入刷新，
 * 通知 OnRefreshListener，刷新完成后调 onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 可以拉的方向。
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * 下拉和上拉分开通知。
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动的距离除以它才是拉出的高度 */
	private static final float FRICTION = 2f;

	protected T refreshableView;
	private final TextView headerView;
	private TextView footerView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	private final int touchSlop;
	private final int refreshHeight;
	private float initialY;
	/** 正在拉的方向：1 下拉，-1 上拉，0 没有在拉 */
	private int pullDirection;
	private int refreshDirection;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp is 120 px at density 2, which needs a 240 px finger movement because of FRICTION.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headerView = createLabel(context);
		// The header comes first and the footer last in this vertical layout, and the child has
		// weight 1, so a growing label takes space from the child.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		T view = createRefreshableView(context, attrs);
		// When the subclass returns null no footer is created, so startPull never starts a pull
		// from the end.
		if (view != null) {
			refreshableView = view;
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			footerView = createLabel(context);
			addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(0xff999999);
		return label;
	}

	/**
	 * 建可滚动的控件；返回 null 时由 setRefreshableView 给出（布局里的子控件）。
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 控件已经滚到顶，可以下拉。
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * 控件已经滚到底，可以上拉。
	 */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setRefreshableView(T view) {
		// Only the field is set; nothing is added to the layout here.
		refreshableView = view;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * 刷新结束，收起提示。
	 */
	public void onRefreshComplete() {
		// Both labels are collapsed because this is also the path taken when a pull is released
		// short of refreshHeight.
		refreshing = false;
		setLabelHeight(headerView, 0);
		setLabelHeight(footerView, 0);
	}

	/**
	 * 按手指从按下处移动的距离 dy 判断能不能开始拉。
	 */
	private boolean startPull(float dy) {
		// pullDirection is cleared only on ACTION_DOWN or on release, so the direction chosen
		// first holds for the whole gesture.
		if (dy > touchSlop && mode.canPullFromStart() && isReadyForPullStart()) {
			pullDirection = 1;
		} else if (dy < -touchSlop && mode.canPullFromEnd() && footerView != null && isReadyForPullEnd()) {
			pullDirection = -1;
		}
		return pullDirection != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a refresh runs, or when there is no child, every touch is left to the child, so a
		// second pull cannot start.
		if (mode == Mode.DISABLED || refreshing || refreshableView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			pullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true sends the rest of the gesture to onTouchEvent, and initialY from this
			// ACTION_DOWN stays the reference point.
			return pullDirection != 0 || startPull(ev.getY() - initialY);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing || refreshableView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			pullDirection = 0;
			// Claiming ACTION_DOWN keeps later events coming when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullDirection == 0 && !startPull(ev.getY() - initialY)) {
				return true;
			}
			// For example, a 150 px drag makes the label 75 px tall.
			int distance = (int) (Math.abs(ev.getY() - initialY) / FRICTION);
			TextView label = pullDirection > 0 ? headerView : footerView;
			setLabelHeight(label, distance);
			if (distance >= refreshHeight) {
				label.setText(pullDirection > 0 ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_from_bottom_release_label);
			} else {
				label.setText(pullDirection > 0 ? R.string.pull_to_refresh_pull_label
						: R.string.pull_to_refresh_from_bottom_pull_label);
			}
			return true;
		case MotionEvent.ACTION_UP:
		// A cancel is handled like a release, so it can also start a refresh.
		case MotionEvent.ACTION_CANCEL:
			if (pullDirection != 0) {
				if (Math.abs(ev.getY() - initialY) / FRICTION >= refreshHeight) {
					startRefresh(pullDirection);
				} else {
					onRefreshComplete();
				}
			}
			pullDirection = 0;
			return true;
		default:
			return true;
		}
	}

	private void startRefresh(int direction) {
		refreshing = true;
		refreshDirection = direction;
		TextView label = direction > 0 ? headerView : footerView;
		setLabelHeight(label, refreshHeight);
		label.setText(direction > 0 ? R.string.pull_to_refresh_refreshing_label
				: R.string.pull_to_refresh_from_bottom_refreshing_label);
		// OnRefreshListener takes precedence when both listeners are set; otherwise
		// OnRefreshListener2 gets the call that matches refreshDirection.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (refreshDirection > 0) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void setLabelHeight(TextView label, int height) {
		// footerView is null when createRefreshableView returned null.
		if (label == null) {
			return;
		}
		LayoutParams params = (LayoutParams) label.getLayoutParams();
		params.height = height;
		label.setLayoutParams(params);
	}
}
