package com.ms.square.android.expandabletextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

/**
 * Stand-in for the ExpandableTextView library (com.ms.square.android.expandabletextview): a vertical
 * layout holding a TextView (id expandable_text) and a toggle (id expand_collapse). Text longer
 * than maxCollapsedLines shows collapsed with the toggle; a tap on the text or the toggle expands
 * or collapses it (without the library's animation). Its visibility is the layout's.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	public interface OnExpandStateChangeListener {
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	private static final int MAX_COLLAPSED_LINES = 8;

	protected TextView mTv;
	protected View mButton;

	private boolean mRelayout;
	private boolean mCollapsed = true;
	private int mMaxCollapsedLines;
	private Drawable mExpandDrawable;
	private Drawable mCollapseDrawable;
	private OnExpandStateChangeListener mListener;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, MAX_COLLAPSED_LINES);
		// Missing expandDrawable or collapseDrawable attributes leave these null, so the toggle
		// shows no image; the library uses its own arrow icons instead.
		mExpandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
		mCollapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
		typedArray.recycle();
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTv = (TextView) findViewById(R.id.expandable_text);
		mTv.setOnClickListener(this);
		mButton = findViewById(R.id.expand_collapse);
		mButton.setOnClickListener(this);
		updateToggle();
	}

	@Override
	public void onClick(View view) {
		if (mButton.getVisibility() != View.VISIBLE) {
			return;
		}
		mCollapsed = !mCollapsed;
		updateToggle();
		mTv.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
		// The listener is told at once on the tap; the library tells it when its animation ends.
		if (mListener != null) {
			mListener.onExpandStateChanged(mTv, !mCollapsed);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// Measure the whole text first to learn whether it needs collapsing.
		mButton.setVisibility(View.GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mTv.getLineCount() <= mMaxCollapsedLines) {
			return;
		}
		if (mCollapsed) {
			mTv.setMaxLines(mMaxCollapsedLines);
		}
		mButton.setVisibility(View.VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
		mListener = listener;
	}

	public void setText(CharSequence text) {
		// Visibility stays as set; the library hides itself for empty text and shows itself
		// otherwise.
		mRelayout = true;
		mTv.setText(text);
		requestLayout();
	}

	private void updateToggle() {
		if (mButton instanceof ImageView) {
			((ImageView) mButton).setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
		}
	}
}
