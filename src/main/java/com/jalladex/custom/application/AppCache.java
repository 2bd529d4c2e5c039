/*
 * Wraps one key-value store, opened under the name SHARE_LOGIN_TAG, with typed getters and setters
 * for session, user, location, city, cinema, payment and image values. City, UserData and
 * CinemaData are saved as JSON through JsonUtils and parsed back on read, while most other values
 * go in and come out as plain strings. No method keeps a copy in memory; every call reads or
 * writes the store directly. Stored JSON lists are rebuilt with the Gson type tokens
 * PayTypeListToken and CacheDataListToken.
 */
package com.jalladex.custom.application;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.CacheData;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PayTypeEntity;
import com.jalladex.custom.net.entity.UserData;

import app.common.JsonUtils;

import util.SharedPrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class AppCache {

	/**
	 * Public, so callers can reach keys not covered by the accessors below; every accessor here
	 * goes through it.
	 */
	public SharedPrefsStore store;
	/**
	 * Unlike the private keys below, these names are public so other code can address the same
	 * entries directly.
	 */
	public static final String cacheDataKey = "CACHE_DATA";
	public static final String cityNamesKey= "CITYNAMES", cityAddressKey = "CITYADDRESS",
			myLatKey ="MYLAT", myLonKey = "MYLON";
	private static final String cityEntitysKey = "CITY_ENTITYS", userDataKey = "USER_DATA",
			sessionIdKey = "SESSION_ID", loginUserNameKey = "LOGIN_USER_NAME", mobileKey = "MOBILE",
			cityKey = "CITY", cinemaKey = "CINEMA", servicePhoneKey = "SERVICE_PHONE",
			splashImageKey = "SPLASH_IMAGE", popImageKey = "POP_IMAGE", popWapUrlKey = "POP_WAP_URL",
			payTypeKey = "PAY_TYPE", guideKey="GUIDE", baiduChannelKey="BAIDU_CHANNEL",
			deviceUuidKey="DEVICE_UUID", startImageKey="STARTIMAGE", bindCardPageKey="BINDCRADPAGE",
			isEditableKey="ISEDITABLE",cardPlatformCinemaNumKey="CARD_PLATFORM_CINEMA_NUM",
			weixinLoginCodeKey="WEIXIN_LOGIN_CODE",
			cityNamesListKey = "CITY_NAMES", thirdLoginTypeKey = "THIRD_LOGIN_TYPE", userIdKey = "USER_ID";
	/**
	 * Every instance uses the same fixed store name, whatever Context is passed.
	 */
	public AppCache(Context context) {
		store = new SharedPrefsStore(context, "SHARE_LOGIN_TAG");
	}
	
	/**
	 * Only ever writes the fixed value "guide", so the key holds either that value or nothing;
	 * getGuide returns whatever is stored.
	 */
	public void setGuide(){
		store.putString(guideKey, "guide");
	}
	public String getGuide(){
		return store.getString(guideKey) ;
	}
	/**
	 * Like setGuide, this writes a fixed marker value that the matching getter returns.
	 */
	public void setBindCardPage(){
		store.putString(bindCardPageKey, "BindCardPage");
	}
	public String getBindCardPage(){
		return store.getString(bindCardPageKey) ;
	}
	/**
	 * 设置当前城市
	 */
	public void setCity(City city) {
		// A null city deletes the key instead of storing JSON, so getCity then returns null.
		if (null == city) {
			store.remove(cityKey);
		} else {
			store.putString(cityKey, JsonUtils.toJson(city));
		}
	}

	/**
	 * 获取当前城市
	 */
	public City getCity() {
		String city = store.getStringOrDefault(cityKey, null);
		// A missing key (default null) and an empty string both return null, so no parse is
		// attempted.
		if (TextUtils.isEmpty(city)) {
			return null;
		}
		return JsonUtils.fromJson(city, City.class);
	}
	
	/**
	 * 获取用户信息
	 */
	public UserData getUserData() {
		String userJson = store.getString(userDataKey);
		if (TextUtils.isEmpty(userJson)) {
			// Unlike getCity, an absent or empty entry returns a fresh default UserData, so this
			// method never returns null for missing data.
			return new UserData();
		}
		return JsonUtils.fromJson(userJson, UserData.class);
	}
	/**
	 * 设置用户信息
	 */
	public void setUserData(UserData userData) {
		store.putString(userDataKey, JsonUtils.toJson(userData));
		// The mobile field is also copied to its own key so getMobile matches the saved user.
		// userData must not be null, because its field is read here.
		store.putString(mobileKey, userData.mobile);
	}

	/**
	 * Stores the raw JSON as given and leaves the mobile key untouched, unlike setUserData.
	 */
	public void setUserDataJson(String userStr) {
		store.putString(userDataKey, userStr);
	}
	
	/**
	 * 获取影院信息
	 */
	public CinemaData getCinema() {
		String cinema = store.getStringOrDefault(cinemaKey, null);
		if (TextUtils.isEmpty(cinema)) {
			return null;
		}
		return JsonUtils.fromJson(cinema, CinemaData.class);
	}
	
	/**
	 * 设置影院信息
	 */
	public void setCinema(CinemaData cinemaData) {
		// Null clears the entry, the same way setCity does.
		if (null == cinemaData) {
			store.remove(cinemaKey);
		} else {
			store.putString(cinemaKey, JsonUtils.toJson(cinemaData));
		}
	}
	
	/**
	 * 存储 session ID
	 */
	public void setSessionId(String sessionId) {
		store.putString(sessionIdKey, sessionId);
	}
	
	/**
	 * 读取session ID
	 */
	public String getSessionId() {
		return store.getString(sessionIdKey);
	}
	
	/**
	 * 设置登录用户名
	 */
	public void setLoginUserName(String loginUserName) {
		store.putString(loginUserNameKey, loginUserName);
	}
	
	/**
	 * 读取登录用户名
	 */
	public String getLoginUserName() {
		// Unlike the other plain-string getters, this one gives an explicit empty-string default
		// when the key is missing.
		return store.getStringOrDefault(loginUserNameKey, "");
	}
	
	/**
	 * 设置手机号
	 */
	public void setMobile(String mobile) {
		store.putString(mobileKey, mobile);
	}
	
	/**
	 * 读取手机号
	 */
	public String getMobile() {
		return store.getString(mobileKey);
	}
	
	/**
	 * 存储服务电话
	 */
	public void setServicePhone(String servicePhone) {
		store.putString(servicePhoneKey, servicePhone);
	}
	
	/**
	 * 读取服务电话
	 */
	public String getServicePhone() {
		return store.getString(servicePhoneKey);
	}
	/**存储 支付类型
	 */
	public void setPayType(String paytypeStr) {
		// Takes the raw JSON that getPayTypeList parses later; it is not checked here.
		store.putString(payTypeKey, paytypeStr);
	}
	
	/**
	 * Saved under the public cacheDataKey and parsed back by getCacheDataList.
	 */
	public void setCacheData(String cacheData) {
		store.putString(cacheDataKey, cacheData);
	}
	/**
	 * 设置启动图片
	 */
	public void setSplashImage(String splashImage) {
		store.putString(splashImageKey, splashImage);
	}
	
	/**
	 * 得到启动图片
	 */
	public String getSplashImage() {
		return store.getString(splashImageKey);
	}
	
	/**设置是否可编辑
	 */
	public void setEditable(String isEditable) {
		store.putString(isEditableKey, isEditable);
	}
	/**得到是否可编辑
	 */
	public String getEditable() {
		return store.getString(isEditableKey);
	}
	
	
	/**设置启动图片
	 */
	public void setStartImage(String startImage) {
		store.putString(startImageKey, startImage);
	}
	/**得到启动图片
	 */
	public String getStartImage() {
		return store.getString(startImageKey);
	}
	
	/**
	 * 设置广告图片
	 */
	public void setPopImage(String popImage) {
		store.putString(popImageKey, popImage);
	}
	
	/**
	 * 获取广告图片
	 */
	public String getPopImage() {
		return store.getString(popImageKey);
	}
	
	/**
	 * 广告WAP URL
	 */
	public void setPopWapUrl(String popWapUrl) {
		store.putString(popWapUrlKey, popWapUrl);
	}
	
	/**
	 * 广告WAP URL
	 */
	public String getPopWapUrl() {
		return store.getString(popWapUrlKey);
	}
	
	public List<PayTypeEntity> getPayTypeList() {
		String payTypeStr = store.getString(payTypeKey);
		if (TextUtils.isEmpty(payTypeStr)) {
			// Absent or empty data returns an empty list, not null.
			return new ArrayList<PayTypeEntity>();
		}
		// The token subclass captures List<PayTypeEntity> so Gson keeps the element type; for
		// example, a stored JSON array of two objects becomes a two-element list.
		return  JsonUtils.fromJsonType(payTypeStr, new PayTypeListToken(this).getType());
	}
	
	public List<CacheData> getCacheDataList() {
		String cacheDataStr = store.getString(cacheDataKey);
		if (TextUtils.isEmpty(cacheDataStr)) {
			return new ArrayList<CacheData>();
		}
		// Same pattern as getPayTypeList, using CacheDataListToken to get a typed List<CacheData>.
		return  JsonUtils.fromJsonType(cacheDataStr, new CacheDataListToken(this).getType());
	}
	
	/**
	 * 存储 百度通道ID 
	 */
	public void setBaiduChannel(String channel) {
		store.putString(baiduChannelKey, channel);
	}
	
	/**
	 * 获取 百度通道ID 
	 */
	public  String getBaiduChannel() {
		return store.getString(baiduChannelKey);
	}
	
	/**
	 * 存储 设备uuid
	 */
	public void setDeviceUuid(String uuid) {
		store.putString(deviceUuidKey, uuid);
	}
	
	/**
	 * 获取 设备uuid
	 */
	public String getDeviceUuid() {
		return store.getString(deviceUuidKey);
	}
	
	/**
	 * 存储 cardPlatformCinemaNum
	 */
	public void setCardPlatformCinemaNum(String num) {
		store.putString(cardPlatformCinemaNumKey, num);
	}
	
	/**
	 * 获取 cardPlatformCinemaNum
	 */
	public String getCardPlatformCinemaNum() {
		return store.getString(cardPlatformCinemaNumKey);
	}
	
	/**
	 * 存储 微信登陆凭证Code
	 */
	public void setWeixinLoginCode(String code) {
		store.putString(weixinLoginCodeKey, code);
	}
	
	/**
	 * 存储 当前城市名称
	 */
	public void setCityNames(String cityNames) {
		store.putString(cityNamesKey, cityNames);
	}
	
	/**
	 * 得到 当前城市名称
	 */
	public String getCityNames() {
		return store.getString(cityNamesKey);
	}
	
	/**
	 * 存储 当前城市地址
	 */
	public void setCityAddress(String cityAddress) {
		store.putString(cityAddressKey, cityAddress);
	}
	
	/**
	 * 得到 当前城市地址
	 */
	public String getCityAddress() {
		return store.getString(cityAddressKey);
	}
	
	/**
	 * 存储 当前位置纬度
	 */
	public void setMyLat(String myLat) {
		store.putString(myLatKey, myLat);
	}
	
	/**
	 * 得到 当前位置纬度
	 */
	public String getMyLat() {
		return store.getString(myLatKey);
	}
	
	/**
	 * 存储 当前位置经度
	 */
	public void setMyLon(String myLon) {
		store.putString(myLonKey, myLon);
	}
	
	/**
	 * 得到 当前位置经度
	 */
	public String getMyLon() {
		return store.getString(myLonKey);
	}
	
	/**
	 * 获取 微信登陆凭证Code
	 */
	public String getWeixinLoginCode() {
		return store.getString(weixinLoginCodeKey);
	}
	
	/**
	 * 存储 第三方登录类型（账号密码登录时为空）
	 */
	public void setThirdLoginType(String type) {
		store.putString(thirdLoginTypeKey, type);
	}
	
	/**
	 * 获取 第三方登录类型
	 */
	public String getThirdLoginType() {
		return store.getString(thirdLoginTypeKey);
	}
	
	/**
	 * 存储 用户ID
	 */
	public void setUserId(String userId) {
		store.putString(userIdKey, userId);
	}
	
	/**
	 * 获取 用户ID
	 */
	public String getUserId() {
		return store.getString(userIdKey);
	}
	
	public void setCityNameList(ArrayList<String> list) {
		// Written with putStringList and read back through getCityNameMap under the same key, so
		// these two methods must keep using matching key and format.
		store.putStringList(cityNamesListKey, list);
	}
	
	public Map<String, ?> getCityNameMap() {
		return store.getMap(cityNamesListKey);
	}
	
	/**
	 * Holds a string the caller has already serialized; getCityEntitys returns it unparsed.
	 */
	public void setCityEntitys(String list) {
		store.putString(cityEntitysKey, list);
	}
	
	public String getCityEntitys() {
		return store.getString(cityEntitysKey);
	}
}
