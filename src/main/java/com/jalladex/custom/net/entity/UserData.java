/*
 * User profile fields, all text, including the card count.
 */
package com.jalladex.custom.net.entity;

/**
 * 用户信息。
 */
public class UserData {

	public String nickname;
	public String mobile;
	/**
	 * 头像地址
	 */
	public String head_img;
	/**
	 * 绑定的会员卡数
	 */
	public String card_num;
}
