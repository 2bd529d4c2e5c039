/*
 * Static helpers that style views from the app-wide color theme held by AppContext. Each call
 * looks the theme up again through getTheme, so a view styled later picks up whatever the theme
 * holds at that moment. Colors are requested by numeric id through getColor and passed to the
 * theme's drawable and color-list builders. createColorItems builds the fixed list of editable
 * entries, each pairing a label string resource with a key. Some helpers use fixed colors,
 * drawable resources or null instead of theme colors.
 */
package com.jalladex.custom.color;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;

public class ThemeColors {

	/**
	 * This sizes the array in createColorItems, and every slot from 0 to 27 is filled there, so
	 * adding an entry means raising this count.
	 */
	public static final int COLOR_COUNT = 28;

	/**
	 * The id is passed unchanged to the current theme and is not range-checked here.
	 */
	public static int getColor(int colorId) {
		return getTheme().getColor(colorId);
	}

	public static ColorTheme getTheme() {
		return AppContext.getInstance().colorTheme;
	}

	/**
	 * Each call builds a new array of new ColorItem objects, so changing one result does not touch
	 * arrays returned by earlier calls.
	 */
	public static ColorItem[] createColorItems() {
		ColorItem[] colorItems = new ColorItem[COLOR_COUNT];
		colorItems[0] = new ColorItem(R.string.setting_color_nav_background, "nav_background");
		colorItems[1] = new ColorItem(R.string.setting_color_background, "common_background");
		colorItems[2] = new ColorItem(R.string.setting_color_assist_background, "assist_background");
		colorItems[3] = new ColorItem(R.string.setting_color_inner_background, "inner_background");
		colorItems[4] = new ColorItem(R.string.setting_color_main_divider, "main_divider");
		colorItems[5] = new ColorItem(R.string.setting_color_nav_divider, "nav_divider");
		colorItems[6] = new ColorItem(R.string.setting_color_main_btn, "main_btn");
		colorItems[7] = new ColorItem(R.string.setting_color_gray_btn, "gray_btn");
		colorItems[8] = new ColorItem(R.string.setting_color_main_btn_3_3, "btn_color_3_3");
		colorItems[9] = new ColorItem(R.string.setting_color_gray_btn_3_4, "btn_color_3_4");
		colorItems[10] = new ColorItem(R.string.setting_color_input, "input");
		colorItems[11] = new ColorItem(R.string.setting_color_red_text, "red_text_color_1");
		colorItems[12] = new ColorItem(R.string.setting_color_orange_text, "orange_text_color_2");
		colorItems[13] = new ColorItem(R.string.setting_color_white_text, "white_text_color_3");
		colorItems[14] = new ColorItem(R.string.setting_color_gray_text, "gray_text_color_4");
		colorItems[15] = new ColorItem(R.string.setting_color_nav_text, "nav_text_color_5");
		colorItems[16] = new ColorItem(R.string.setting_color_main_text, "default_text_color_6");
		colorItems[17] = new ColorItem(R.string.setting_color_my_account_text, "black_text_color_7");
		colorItems[18] = new ColorItem(R.string.setting_color_my_account_text, "table_text1");
		colorItems[19] = new ColorItem(R.string.setting_color_my_account_text, "table_text2");
		colorItems[20] = new ColorItem(R.string.setting_color_my_account_text, "text_color_8");
		colorItems[21] = new ColorItem(R.string.setting_color_my_account_text, "youhui_background");
		colorItems[22] = new ColorItem(R.string.setting_color_promotions_background, "promotions_background");
		colorItems[23] = new ColorItem(R.string.setting_color_card_detail_background, "card_detail_background");
		colorItems[24] = new ColorItem(R.string.setting_color_promotions_text, "main_money_color_8");
		colorItems[25] = new ColorItem(R.string.setting_color_member_card_text, "member_card_color_9");
		colorItems[26] = new ColorItem(R.string.setting_color_teal_card_detail_text, "account_detail_recharge_color_10");
		colorItems[27] = new ColorItem(R.string.changci_date_color, "date_color");
		return colorItems;
	}

	public static void applyPrimaryText(TextView btn) {
		// The primary variants use color id 6 and the secondary variants use id 7. Only the two
		// non-hollow methods pass false.
		applyTextStyleInternal(btn, 6, false);
	}

	public static void applySecondaryText(TextView btn) {
		applyTextStyleInternal(btn, 7, false);
	}

	public static void applyPrimaryTextHollow(TextView btn) {
		applyTextStyleInternal(btn, 6, true);
	}

	public static void applySecondaryTextHollow(TextView btn) {
		applyTextStyleInternal(btn, 7, true);
	}

	public static void applyTextStyle(TextView btn, int colorId) {
		// Unlike the primary and secondary helpers, this one takes any color id and always uses
		// the hollow style.
		applyTextStyleInternal(btn, colorId, true);
	}

	/**
	 * The hollow branch builds a text color list from the color. The plain branch instead picks
	 * one text color to suit the background color.
	 */
	private static void applyTextStyleInternal(TextView btn, int colorId, boolean hollow) {
		// The background and the text color are each read from the current theme through separate
		// getColor calls with the same id.
		btn.setBackgroundDrawable(getTheme().createButtonBackground(getColor(colorId), hollow));
		if (hollow) {
			btn.setTextColor(getTheme().createTextColors(getColor(colorId), 0));
		} else {
			btn.setTextColor(ColorTheme.getTextColorFor(getColor(colorId)));
		}
	}

	public static void applyCommonBackground(View v) {
		v.setBackgroundDrawable(getTheme().getCommonBackground());
	}

	public static void applyInnerBackground(View v) {
		v.setBackgroundDrawable(getTheme().getInnerBackground());
	}

	public static void applyGradientBackground(View v) {
		// Builds a gradient from theme color id 1 to id 2.
		v.setBackgroundDrawable(getTheme().createGradientDrawable(getColor(1), getColor(2)));
	}

	public static int getDefaultTextColor() {
		return getColor(16);
	}

	public static Drawable createMainDividerDrawable() {
		return new ColorDrawable(getColor(4));
	}

	public static void applyButtonStyle(TextView btn) {
		btn.setBackgroundDrawable(getTheme().getButtonBackground());
		btn.setTextColor(getTheme().getButtonTextColor());
	}

	public static void applyNavDividerColor(View view) {
		view.setBackgroundColor(getColor(5));
	}

	public static void applyMainDividerColor(View view) {
		view.setBackgroundColor(getColor(4));
	}

	public static void applyGrayButtonColor(View view) {
		view.setBackgroundColor(getColor(7));
	}

	public static void applyOrangeColor(View view) {
		view.setBackgroundColor(getColor(12));
	}

	public static void applyGrayTextColor(View view) {
		view.setBackgroundColor(getColor(14));
	}

	public static void applyDividerColor(View view) {
		view.setBackgroundColor(getColor(4));
	}

	public static void applyHorizontalDivider(View view) {
		view.setBackgroundResource(R.drawable.divider_h);
	}

	public static void applyVerticalDivider(View view) {
		view.setBackgroundResource(R.drawable.divider_v);
	}

	public static void applyAssistBackgroundColor(View view) {
		view.setBackgroundColor(getColor(2));
	}

	public static void clearBackground(View view) {

	}

	public static void applyDefaultBackground(View view) {
		// White is fixed here, so this background does not follow theme color edits, though the
		// drawable is still built by the theme.
		view.setBackgroundDrawable(getTheme().createButtonBackground(Color.WHITE, false));
	}

	public static int getBlackColor() {
		return Color.BLACK;
	}

	public static Drawable createSelectedDrawable() {

		// The first color is the int 0, which as an ARGB value is fully transparent. The second
		// comes from a color resource rather than an editable theme slot.
		return getTheme().createGradientDrawable(0, getTheme().getResColor(R.color.material_light_blue));
	}

	public static void applyBlueTextButton(TextView textView, int blueColor) {
		// The text colors are built from black and the caller's color, and the background is set
		// to null, which removes any background the view had.
		textView.setTextColor(getTheme().createTextColors(Color.BLACK, blueColor));
		textView.setBackgroundDrawable(null);
	}

	public static Drawable getEmptyDrawable() {
		// Passing this result to setBackgroundDrawable clears a view's background.
		return null;
	}

	public static void applyBlackText(TextView textView) {
		textView.setTextColor(Color.BLACK);
	}

	public static void applyCheckBoxDrawable(CheckBox cb) {
		cb.setButtonDrawable(getTheme().getCheckBoxDrawable());
	}

	public static void applyCheckBoxOrangeDrawable(CheckBox cb) {
		cb.setButtonDrawable(getTheme().getCheckBoxOrangeDrawable());
	}

	public static void applyCheckBoxRedDrawable(CheckBox cb) {
		cb.setButtonDrawable(getTheme().getCheckBoxRedDrawable());
	}

	public static void applyNavBackgroundColor(View view) {
		view.setBackgroundColor(getColor(0));
	}

	public static void applyBackgroundColorById(View view, int colorId) {
		view.setBackgroundColor(getColor(colorId));

	}

	public static void applyTextColorById(TextView textView, int colorId) {
		textView.setTextColor(getColor(colorId));
	}

	public static void applyBackgroundDrawableWithState(View view, int colorId, boolean hollow, int radius) {

		// The id is resolved through the theme, and the hollow flag and radius are passed to the
		// shape builder as given.
		view.setBackgroundDrawable(getTheme().createShapeBackground(getColor(colorId), hollow, radius));
	}

	public static void applyBackgroundDrawableWithRadius(View view, int colorId, boolean hollow, int stroke, int radius) {

		// Same as the method above, but it also passes a stroke value to the bordered builder.
		view.setBackgroundDrawable(getTheme().createBorderedBackground(getColor(colorId), hollow, stroke, radius));
	}

	public static void applyBackgroundDrawableRadii(View view, int colorId, boolean hollow, float[] radii) {

		// A RuntimeException here is printed and swallowed. If building the drawable fails, the
		// view keeps whatever background it already had.
		try {
			view.setBackgroundDrawable(getTheme().createCornerBackground(getColor(colorId), hollow, radii));
		} catch (RuntimeException e) {

			e.printStackTrace();
		}
	}

	public static void applyHollowTextButtonStyle(TextView btn, int colorId) {
		// This is the same as applyTextButtonStyle with hollow on and stroke 1.
		applyTextButtonStyle(btn, colorId, true, 1);

	}

	/**
	 * This works like applyTextStyleInternal, but the background comes from
	 * createTextButtonBackground with the given stroke.
	 */
	public static void applyTextButtonStyle(TextView btn, int colorId, boolean hollow, int stroke) {
		btn.setBackgroundDrawable(getTheme().createTextButtonBackground(getColor(colorId), hollow, stroke));
		if (hollow) {
			btn.setTextColor(getTheme().createTextColors(getColor(colorId), 0));
		} else {
			// The non-hollow branch uses the same static text-color chooser as
			// applyTextStyleInternal, so both paths give matching text for the same fill color.
			btn.setTextColor(ColorTheme.getTextColorFor(getColor(colorId)));
		}
	}

}
