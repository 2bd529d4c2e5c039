/*
 * One key/value text row. Only the key has a getter.
 */
package com.jalladex.custom.entity;

/**
 * 影院详情中的一行信息，如 "联系电话"。
 */
public class InfoItem {

	public String key;
	public String value;

	public String getKey() {
		return key;
	}
}
