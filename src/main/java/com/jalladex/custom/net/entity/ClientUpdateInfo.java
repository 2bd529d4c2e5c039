/*
 * Update-check result whose flags are text compared with fixed codes. Any is_update other than
 * "1", including null, means there is no update.
 */
package com.jalladex.custom.net.entity;

/**
 * 版本检查结果。
 */
public class ClientUpdateInfo {

	/**
	 * "1" 有新版本
	 */
	public String is_update;
	/**
	 * "0" 当前版本已不能使用，必须更新
	 */
	public String is_available;
	public String version;
	public String desc;
	/**
	 * 新版本下载地址
	 */
	public String url;
	/**
	 * 是否还要提示更新；可选更新提示过一次后置为 false
	 */
	public boolean isNeedWarning = true;

	public boolean isUpdate() {
		return "1".equals(is_update);
	}

	/**
	 * 当前版本是否仍可使用（可选更新）
	 */
	public boolean isAvailable() {
		// Null, or any value other than "0", counts as available.
		return !"0".equals(is_available);
	}
}
