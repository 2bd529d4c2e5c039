/*
 * Keeps the app's editable colors in the ColorItem array from ThemeColors.createColorItems, loads
 * each from SharedPreferences under its key with the LIGHT entry at the same index as default, and
 * builds drawables and text colors from them. Colors are read by index through getColor; the
 * settings page gets the same items behind two theme entries, edits them in place, and saves
 * through finishEditing or replaces them all through applyTheme. Every drawable builder goes
 * through shape, which makes one GradientDrawable, and pressed states are added first so they win
 * over the default state.
 */
package com.jalladex.custom.color;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.jalladex.custom.R;

/**
 * 当前主题：ThemeColors.createColorItems 里每一项的颜色（按序号取），保存在 SharedPreferences 里，
 * 以及由这些颜色生成的背景和文字颜色。
 */
public class ColorTheme {

	private static final String PREFS = "color_theme";

	/** 浅色主题，顺序同 ThemeColors.createColorItems。 */
	private static final int[] LIGHT = { 0xFFE8473C, 0xFFF4F4F4, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFDDDDDD, 0xFFC73A30,
			0xFFE8473C, 0xFFBBBBBB, 0xFFE8473C, 0xFF999999, 0xFFFFFFFF, 0xFFE8473C, 0xFFD2691E, 0xFFFFFFFF, 0xFF999999,
			0xFFFFFFFF, 0xFF333333, 0xFF222222, 0xFF333333, 0xFF666666, 0xFF444444, 0xFFFFF3E0, 0xFFFFFFFF, 0xFFE8473C,
			0xFFE8473C, 0xFFB8860B, 0xFF009688, 0xFF333333 };

	/** 深色主题：导航栏、按钮和强调色是深色的；页面和文字颜色同浅色主题一样，因为不少布局在文字下面固定了白底。 */
	private static final int[] DARK = { 0xFF1F1F24, 0xFFF0F0F2, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFDDDDE0, 0xFF101014,
			0xFF3A3A42, 0xFF5A5A62, 0xFF35353C, 0xFF77777F, 0xFFFFFFFF, 0xFFE8473C, 0xFFD96A14, 0xFFFFFFFF, 0xFF999999,
			0xFFFFFFFF, 0xFF333333, 0xFF222222, 0xFF333333, 0xFF666666, 0xFF444444, 0xFFFFF3E0, 0xFFFFFFFF, 0xFF3A3A42,
			0xFFE8473C, 0xFFB8860B, 0xFF009688, 0xFF333333 };

	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * The index in this array is the id passed to getColor and also the index into LIGHT and DARK,
	 * so both tables need at least as many entries as there are items.
	 */
	private final ColorItem[] colorItems;

	public ColorTheme(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		this.colorItems = ThemeColors.createColorItems();
		for (int i = 0; i < colorItems.length; i++) {
			// A key that was never saved falls back to the light theme's value.
			colorItems[i].setColor(prefs.getInt(colorItems[i].getKey(), LIGHT[i]));
		}
	}

	public int getColor(int colorId) {
		// colorId must be a valid index into the item array.
		return colorItems[colorId].getColor();
	}

	public int getResColor(int res) {
		return context.getResources().getColor(res);
	}

	/**
	 * 设置页列出的项：先是两套整体主题，然后是各个颜色。
	 */
	public ColorItem[] getColorItems() {
		ColorItem[] items = new ColorItem[colorItems.length + 2];
		items[0] = new ColorItem(R.string.setting_color_back_default_light, "light", 1);
		items[1] = new ColorItem(R.string.setting_color_back_default_dark, "dark", 1);
		// Items are shared, not copied, so edits made through the settings list change this theme
		// directly.
		System.arraycopy(colorItems, 0, items, 2, colorItems.length);
		return items;
	}

	/**
	 * 换成一整套主题并保存。
	 */
	public void applyTheme(String value) {
		// Any value other than "dark", null included, selects the light theme.
		int[] colors = "dark".equals(value) ? DARK : LIGHT;
		for (int i = 0; i < colorItems.length; i++) {
			colorItems[i].setColor(colors[i]);
		}
		finishEditing();
	}

	/**
	 * 保存编辑过的颜色。
	 */
	public void finishEditing() {
		SharedPreferences.Editor editor = prefs.edit();
		for (ColorItem item : colorItems) {
			editor.putInt(item.getKey(), item.getColor());
		}
		// commit writes synchronously and returns once the values are stored.
		editor.commit();
	}

	/** 深色背景上用白字，浅色背景上用黑字。 */
	public static int getTextColorFor(int background) {
		// Weighted brightness on a 0 to 255 scale: pure red gives 0.299 * 255, about 76, under
		// 160, so white text; white gives 255, so black.
		double luminance = 0.299 * Color.red(background) + 0.587 * Color.green(background) + 0.114 * Color.blue(background);
		return luminance < 160 ? Color.WHITE : Color.BLACK;
	}

	/** 文字颜色；按下时用 pressed，pressed 为 0 时用衬在 normal 色底上看得清的颜色（按下的空心按钮填满了颜色）。 */
	public ColorStateList createTextColors(int normal, int pressed) {
		if (pressed == 0) {
			pressed = getTextColorFor(normal);
		}
		// The first matching state wins, so pressed is checked before selected, and the empty set
		// last catches every other state.
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, { android.R.attr.state_selected }, {} },
				new int[] { pressed, pressed, normal });
	}

	/**
	 * 按钮背景。hollow 为 true 时是空心按钮：平时只有 color 色的边框（文字也用 color，见
	 * ThemeColors），按下时填满；否则是实心按钮，按下时颜色变深。
	 */
	public Drawable createButtonBackground(int color, boolean hollow) {
		return createShapeBackground(color, hollow, 0);
	}

	public Drawable createShapeBackground(int color, boolean hollow, int radius) {
		return createBorderedBackground(color, hollow, 0, radius);
	}

	/** stroke 为边框宽度，radius 为圆角。 */
	public Drawable createBorderedBackground(int color, boolean hollow, int stroke, int radius) {
		StateListDrawable states = new StateListDrawable();
		// A pressed hollow button is drawn filled with the same color, a pressed solid one with
		// the darker shade.
		states.addState(new int[] { android.R.attr.state_pressed }, shape(hollow ? color : darker(color), false, stroke, radius, null));
		states.addState(new int[] {}, shape(color, hollow, stroke, radius, null));
		return states;
	}

	public Drawable createCornerBackground(int color, boolean hollow, float[] radii) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, shape(hollow ? color : darker(color), false, 0, 0, radii));
		states.addState(new int[] {}, shape(color, hollow, 0, 0, radii));
		return states;
	}

	/** 文字按钮：平时透明，按下时显示颜色。 */
	public Drawable createTextButtonBackground(int color, boolean hollow, int stroke) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, shape(color, false, stroke, 0, null));
		// When not pressed the button draws nothing, so whatever lies behind it shows through.
		states.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		return states;
	}

	public Drawable createGradientDrawable(int from, int to) {
		// The first color is at the top edge and the second at the bottom.
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { from, to });
	}

	public Drawable getCommonBackground() {
		return new ColorDrawable(getColor(1));
	}

	public Drawable getInnerBackground() {
		return new ColorDrawable(getColor(3));
	}

	public Drawable getButtonBackground() {
		return createButtonBackground(getColor(6), false);
	}

	public int getButtonTextColor() {
		return getTextColorFor(getColor(6));
	}

	public Drawable getCountBackground() {
		// Solid fill with a 1 px border in the darker shade.
		return shape(getColor(3), false, 1, 0, null);
	}

	public Drawable getMinusBackground() {
		return sign(getColor(7), false);
	}

	public Drawable getPlusBackground() {
		return sign(getColor(6), true);
	}

	/** 加减按钮（28dp）：color 色的按钮上一道横条（−），加上一道竖条即是 +。 */
	private Drawable sign(int color, boolean plus) {
		int sign = getTextColorFor(color);
		LayerDrawable layers = new LayerDrawable(new Drawable[] { createButtonBackground(color, false),
				shape(sign, false, 0, 0, null), shape(plus ? sign : Color.TRANSPARENT, false, 0, 0, null) });
		// At density 2, side is 16 px and middle 26 px; on a 56 px button layer 1 is inset 16 left
		// and right and 26 top and bottom, leaving a 24 by 4 px bar, and layer 2 is the same bar
		// turned upright, transparent for minus.
		int side = (int) (8 * context.getResources().getDisplayMetrics().density), middle = side * 13 / 8;
		layers.setLayerInset(1, side, middle, side, middle);
		layers.setLayerInset(2, middle, side, middle, side);
		return layers;
	}

	public Drawable getCheckBoxDrawable() {
		return checkBox(getColor(6));
	}

	public Drawable getCheckBoxOrangeDrawable() {
		return checkBox(getColor(12));
	}

	public Drawable getCheckBoxRedDrawable() {
		return checkBox(getColor(11));
	}

	private Drawable checkBox(int checkedColor) {
		// A corner radius as large as the side rounds the 20dp box into a circle.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		StateListDrawable states = new StateListDrawable();
		// shape always builds a GradientDrawable, so these casts hold, and setSize gives the
		// drawable its 20dp intrinsic size.
		GradientDrawable checked = (GradientDrawable) shape(checkedColor, false, 0, size, null);
		checked.setSize(size, size);
		// Unchecked is white with a 2 px border in the darker shade of white.
		GradientDrawable unchecked = (GradientDrawable) shape(Color.WHITE, false, 2, size, null);
		unchecked.setSize(size, size);
		// state_checked is added first so it wins over the empty default set.
		states.addState(new int[] { android.R.attr.state_checked }, checked);
		states.addState(new int[] {}, unchecked);
		return states;
	}

	private Drawable shape(int color, boolean hollow, int stroke, int radius, float[] radii) {
		GradientDrawable drawable = new GradientDrawable();
		if (hollow) {
			drawable.setColor(Color.TRANSPARENT);
			// A hollow shape gets a transparent fill and a border of at least 2 px even when
			// stroke is 0, so it stays visible.
			drawable.setStroke(Math.max(stroke, 2), color);
		} else {
			drawable.setColor(color);
			if (stroke > 0) {
				// A solid shape gets a border only when stroke is positive, drawn in the darker
				// shade.
				drawable.setStroke(stroke, darker(color));
			}
		}
		// Per-corner radii, when given, replace the single radius.
		if (radii != null) {
			drawable.setCornerRadii(radii);
		} else {
			drawable.setCornerRadius(radius);
		}
		return drawable;
	}

	private static int darker(int color) {
		// Each RGB channel is cut to four fifths with integer division and alpha is kept: 200
		// becomes 160, 255 becomes 204.
		return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
	}
}
