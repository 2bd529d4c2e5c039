/*
 * Image address with an int index into its image list.
 */
package com.jalladex.custom.net.entity;

/**
 * 海报、剧照。
 */
public class PosterData {

	public String original_poster_url;
	/**
	 * 在图片列表中的位置
	 */
	public int position;
}
