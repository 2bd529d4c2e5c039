/*
 * One entry of the color settings list: a label resource, a key, a type and a color that can
 * change.
 */
package com.jalladex.custom.color;

/**
 * 主题色设置里的一项：type 0 是一种可编辑的颜色（key 为它的存储名），type 1 是一整套主题（value 为主题名）。
 */
public class ColorItem {

	private final int labelRes;
	private final String key;
	private final int type;
	/**
	 * Stays 0 until setColor; ColorTheme sets it from storage on load.
	 */
	private int color;

	public ColorItem(int labelRes, String key) {
		// The two-argument form makes an editable color entry, type 0.
		this(labelRes, key, 0);
	}

	public ColorItem(int labelRes, String key, int type) {
		this.labelRes = labelRes;
		this.key = key;
		this.type = type;
	}

	public int getLabelRes() {
		return labelRes;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns the key, which for theme entries holds the theme name that applyTheme reads.
	 */
	public String getValue() {
		return key;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
