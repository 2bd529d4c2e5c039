/*
 * Draws the letters in equal-height rows down the view and maps a touch's y position to a row.
 * selected remembers the last reported row, so a finger moving within one row reports its letter
 * once. Lifting resets it, so the next touch reports again. setLetters replaces the list, sets a
 * 12sp text size and redraws.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条：竖排显示字母，手指按到或滑到哪个字母就通知监听器。
 */
public class QuickLetterView extends View {

	/**
	 * 选中字母的回调。
	 */
	public interface LetterSelectListener {
		void onLetterSelected(String letter);
	}

	private List<String> letters = new ArrayList<String>();
	private LetterSelectListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no row is selected; it is reset on finger up or cancel and in setLetters.
	 */
	private int selected = -1;

	public QuickLetterView(Context context) {
		this(context, null);
	}

	public QuickLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setLetters(Context context, List<String> letters) {
		this.letters = letters;
		// 12 scaled pixels: with scaledDensity 3 the text is 36 px.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		selected = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(LetterSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.isEmpty()) {
			return;
		}
		float cell = (float) getHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			// The baseline sits half a cell plus half the text size into each row: with cell 40
			// and text 36, the first baseline is at 38.
			canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty()) {
			// With no letters, touches are not consumed and fall through to the views behind.
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			selected = -1;
			// Up and cancel are consumed without any report.
			return true;
		}
		// Height 400 with 20 letters: y 95 gives 95 / 400 * 20 = 4.75, so row 4. A y past the
		// bottom gives 20 or more and is ignored.
		int index = (int) (event.getY() / getHeight() * letters.size());
		if (index != selected && index >= 0 && index < letters.size()) {
			selected = index;
			if (listener != null) {
				listener.onLetterSelected(letters.get(index));
			}
		}
		return true;
	}
}
