/*
 * Reports whether a city has cinemas on sale by looking up its name in the saved city-name map.
 */
package app.common;

import com.jalladex.custom.application.AppContext;

import java.util.Map;

/**
 * 城市是否有在售影院：城市名在已保存的城市列表（城市列表接口 all_city 的城市名）中。
 * 定位得到的城市名可能多一个"市"字。
 */
public class CinemaSellChecker {

	public boolean canSell(String city) {
		if (CommonUtils.isEmpty(city)) {
			return false;
		}
		Map<String, ?> names = AppContext.getInstance().preferences.getCityNameMap();
		// No saved city list means no city can sell.
		if (names == null) {
			return false;
		}
		if (names.containsKey(city)) {
			return true;
		}
		// "上海市" matches when the saved key is "上海".
		return city.endsWith("市") && names.containsKey(city.substring(0, city.length() - 1));
	}

	/**
	 * Gives the same result as canSell.
	 */
	public boolean check(String city) {
		return canSell(city);
	}
}
