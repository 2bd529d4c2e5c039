/*
 * Edits one ARGB color through four 0–255 sliders and a hex field, shown beside a fixed swatch of
 * the previous color. Every user edit ends in changeColor, which redraws all controls through
 * showColor and then notifies the listener. showColor raises the updating flag so that the slider
 * and text callbacks it triggers are not taken as new edits. setColors only redraws and never
 * notifies, and the alpha slider and hex field start hidden.
 */
package com.jalladex.custom.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 取色：上面并排原来的颜色和新颜色，下面透明度、红、绿、蓝四个滑块和十六进制输入框。
 * 用户改动新颜色时通知 OnColorChangedListener，带上 setTagData 给的 tag。
 */
public class ColorPickerLinearLayout extends LinearLayout implements SeekBar.OnSeekBarChangeListener, TextWatcher {

	public interface OnColorChangedListener {
		void onColorChanged(int color, Object tag);
	}

	private final View oldColorView;
	private final View newColorView;
	/** 透明度、红、绿、蓝 */
	private final SeekBar[] sliders = new SeekBar[4];
	private final EditText hexValue;
	private OnColorChangedListener listener;
	private Object tag;
	/** 正在按新颜色更新控件，这时的变化不是用户改的 */
	private boolean updating;

	public ColorPickerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout panels = new LinearLayout(context);
		// Converts 36 dp to pixels, e.g. 72 px at density 2.
		int height = (int) (36 * getResources().getDisplayMetrics().density);
		oldColorView = new View(context);
		newColorView = new View(context);
		panels.addView(oldColorView, new LayoutParams(0, height, 1));
		panels.addView(newColorView, new LayoutParams(0, height, 1));
		addView(panels);
		for (int i = 0; i < sliders.length; i++) {
			sliders[i] = new SeekBar(context);
			sliders[i].setMax(255);
			sliders[i].setOnSeekBarChangeListener(this);
			addView(sliders[i]);
		}
		hexValue = new EditText(context);
		hexValue.setSingleLine();
		hexValue.addTextChangedListener(this);
		addView(hexValue);
		// The hidden alpha slider still receives each shown color's alpha, so slider edits keep
		// that alpha instead of resetting it.
		setAlphaSliderEnabled(false);
		setHexValueEnabled(false);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public void setHexValueEnabled(boolean enabled) {
		hexValue.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void setAlphaSliderEnabled(boolean enabled) {
		sliders[0].setVisibility(enabled ? VISIBLE : GONE);
	}

	/**
	 * 显示原来的颜色和新颜色，不算用户的改动。
	 */
	public void setColors(int oldColor, int newColor) {
		oldColorView.setBackgroundColor(oldColor);
		showColor(newColor);
	}

	/**
	 * tag 随每次颜色改动交给 OnColorChangedListener。
	 */
	public void setTagData(Object data, Object tag) {
		this.tag = tag;
	}

	private void showColor(int color) {
		updating = true;
		newColorView.setBackgroundColor(color);
		sliders[0].setProgress(Color.alpha(color));
		sliders[1].setProgress(Color.red(color));
		sliders[2].setProgress(Color.green(color));
		sliders[3].setProgress(Color.blue(color));
		// %08X prints the int's two's-complement bits with alpha first, so 0xFFFF8000 becomes
		// "#FFFF8000".
		hexValue.setText(String.format("#%08X", color));
		updating = false;
	}

	private void changeColor(int color) {
		showColor(color);
		if (listener != null) {
			listener.onColorChanged(color, tag);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && !updating) {
			// The color is rebuilt from all four sliders, not just the one moved, so the other
			// channels keep their values.
			changeColor(Color.argb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress(),
					sliders[3].getProgress()));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * 输入完整的 RRGGBB 或 AARRGGBB（可带 #）时换成这个颜色。
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (updating) {
			return;
		}
		// Every '#' is stripped, so "#FF8000" and "FF8000" both give six digits; for six digits
		// parseColor sets alpha to FF.
		String hex = s.toString().replace("#", "");
		if (hex.length() == 6 || hex.length() == 8) {
			try {
				// changeColor rewrites this same field through showColor; updating makes that
				// nested afterTextChanged call return at once.
				changeColor(Color.parseColor("#" + hex));
			} catch (IllegalArgumentException e) {
				// 不是十六进制数，等用户改完
			}
		}
	}
}
