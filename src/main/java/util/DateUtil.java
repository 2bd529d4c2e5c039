/*
 * Turns a year-month-day string into its month and day. A null input becomes an empty string, and
 * since parse reads only a leading date, any text after that date is dropped.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。
 */
public class DateUtil {

	/**
	 * "2016-05-20" => "5月20日"；无法解析时原样返回。
	 */
	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
			return new SimpleDateFormat("M月d日", Locale.CHINA).format(d);
		} catch (ParseException e) {
			return date;
		}
	}
}
