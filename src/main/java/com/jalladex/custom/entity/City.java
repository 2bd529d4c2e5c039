/*
 * Serializable city entry. getSortLetters reduces its pinyin initials to a single upper-case
 * grouping letter, or "#" when they are missing or not A-Z.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 城市（城市列表接口 all_city 的一项）。
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	/**
	 * 城市名拼音首字母，城市列表按它分组
	 */
	public String sortLetters;

	/**
	 * 分组字母：sortLetters 的首字母大写，不是 A-Z 时为 "#"。
	 */
	public String getSortLetters() {
		if (sortLetters == null || sortLetters.length() == 0) {
			return "#";
		}
		String letter = sortLetters.substring(0, 1).toUpperCase();
		// For example "bj" gives "B", and "1x" gives "#".
		return letter.matches("[A-Z]") ? letter : "#";
	}
}
