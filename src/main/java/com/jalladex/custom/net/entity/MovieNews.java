/*
 * News item: a title and the page address it links to.
 */
package com.jalladex.custom.net.entity;

/**
 * 影讯。
 */
public class MovieNews {

	public String movie_information_title;
	public String movie_information_url;
}
