package com.jalladex.custom.application;

/**
 * 应用常量。
 */
public class AppConstants {

	/**
	 * 微信开放平台的 AppID（填入真实值）。为空或 "0" 时登录页隐藏第三方登录。
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID";
}
