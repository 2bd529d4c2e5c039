/*
 * WeChat payment parameters from the server. pack is renamed, so Gson reads and writes it under
 * the JSON key "package".
 */
package com.jalladex.custom.net.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的微信支付参数（weixinApp）。
 */
public class WxPayOrder {

	public String appid;
	public String partnerid;
	public String prepayid;
	/**
	 * JSON 中为 "package"（Java 关键字）
	 */
	@SerializedName("package")
	public String pack;
	public String noncestr;
	public String timestamp;
	public String sign;
}
