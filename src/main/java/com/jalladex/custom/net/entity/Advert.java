/*
 * Advert pair: the image address and the page address it opens.
 */
package com.jalladex.custom.net.entity;

/**
 * 广告：图片和点击后打开的页面。
 */
public class Advert {

	public String advert_img_url;
	public String advert_url;
}
