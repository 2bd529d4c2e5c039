/*
 * Reads config.properties from the app assets when constructed and turns on two flags when their
 * property equals "1" exactly. A missing key defaults to "0". The flags are static, so all
 * instances share them, and they are only ever set to true, never reset, so a later load cannot
 * turn them off. An unreadable file only prints the stack trace and leaves the flags as they were.
 */
package com.jalladex.custom.application;

import android.content.Context;

import app.common.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigLoader {
	
	private Context context;
	public static boolean nonsupportCard;
	public static boolean orderConfirmInfo;

	public ConfigLoader(Context context){
		this.context=context;
		loadConfig("config.properties");
	}

	/**
	 * 加载配置信息
	 * @param fileName 配置文件名
	 */
	public void loadConfig(String fileName){
		Properties properties=new Properties();
		try (InputStream input=context.getAssets().open(fileName)) {
			properties.load(input);
			String temp = properties.getProperty("NonsupportCard", "0");
			if (CommonUtils.isNotEmpty(temp) && temp.equals("1")) {
				this.nonsupportCard = true;
			}
			temp = properties.getProperty("orderConfirmInfo", "0");
			if (CommonUtils.isNotEmpty(temp) && temp.equals("1")) {
				this.orderConfirmInfo = true;
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
}
