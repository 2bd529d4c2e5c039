package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	public static String PASSWORD_PATTERN = "^[A-Za-z0-9]{6,20}";
	/**
	 * Stays 0 until getPhoneInfo runs.
	 */
	public static float screenScaledDensity = 0.0f;
	/**
	 * getPhoneInfo fills this in, and ShareHelper reads it to choose the cached-image share
	 * path. It is null until then.
	 */
	public static String deviceModel;

	public static boolean isBlank(final String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEqualText(final String a, final String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isEmpty(final String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(final String str) {
		return !isEmpty(str);
	}

	/**
	 * Null or unparsable text gives 0, which cannot be told apart from a real "0". toFloat and
	 * toLong behave the same way.
	 */
	public static int toInt(String val) {
		if (val != null) {
			try {
				return Integer.parseInt(val.toString());
			} catch (NumberFormatException ex) {

			}
		}

		return 0;
	}

	public static float toFloat(String val) {
		if (val != null) {
			try {
				return Float.parseFloat(val.toString());
			} catch (NumberFormatException ex) {

			}
		}

		return 0;
	}

	public static String formatFloat(float val) {
		// The pattern gives at least one integer digit and exactly two decimals: 0.5 gives "0.50"
		// and 3.14159 gives "3.14".
		DecimalFormat decimalFormat = new DecimalFormat("######0.00");
		return decimalFormat.format(val);
	}

	public static long toLong(String val) {
		if (val != null) {
			try {
				return Long.parseLong(val.toString());
			} catch (NumberFormatException ex) {

			}
		}

		return 0;
	}

	/**
	 * 去零
	 */
	public static String trimTrailingZeros(String val) {

		if (isEmpty(val)) {
			return "0";
		}
		// The dot check keeps whole numbers intact, so "100" stays "100". "1.500" becomes "1.5",
		// and "2.00" becomes "2." and then "2". A leading dot (index 0) is left as it is.
		if (val.indexOf(".") > 0) {
			return val.replaceAll("0+?$", "")
					.replaceAll("[.]$", "");// 去掉后面无用的零
		}
		return val;
	}

	/**
	 * 格式化小数点后两位数
	 */
	public static String formatNumber(float val) {
		// 2.5 formats as "2.50" and is then trimmed to "2.5".
		if (val == 0) {
			return "0";
		}
		String val_str = formatFloat(val);
		if (val_str.indexOf(".") > 0) {
			return val_str.replaceAll("0+?$", "")
					.replaceAll("[.]$", "");// 去掉后面无用的零
		}
		return val_str;
	}

	public static boolean isSameText(final String a, final String b) {
		return isEqualText(a, b);
	}

	/**
	 * 判断两个对象是否相等。
	 * <ul>
	 * <li>isEqualObject(null, null)  = true</li>
	 * <li>isEqualObject(null, "")    = false</li>
	 * <li>isEqualObject("", null)    = false</li>
	 * <li>isEqualObject("", "")      = true</li>
	 * <li>isEqualObject(Boolean.TRUE, "true")    = false</li>
	 * <li>isEqualObject(new Integer(12), new Long(12))    = false</li>
	 * <li>isEqualObject(Double.NaN, Double.NaN)    = true</li>
	 * <li>isEqualObject("0.9", new BigDecimal("0.9"))    = false</li>
	 * </ul>
	 * @param a 第1个对象
	 * @param b 第2个对象
	 * @return 如果相等返回true，否则返回false
	 */
	public static boolean isEqualObject(final Object a, final Object b) {
		return (a == b) || ((a == null) ? b == null : a.equals(b));
	}

	/**
	 * 将null对象转换成空字符串。
	 * <ul>
	 * <li>nullToEmpty(null)   = ""</li>
	 * <li>nullToEmpty("")     = ""</li>
	 * <li>nullToEmpty("  ")   = "  "</li>
	 * <li>nullToEmpty("abc")  = "abc"</li>
	 * </ul>
	 * @param obj 输入对象
	 * @return 如果是null返回空字符串，否则返回原始输入对象
	 */
	public static String nullToEmpty(final String obj) {
		return obj == null ? "" : obj;
	}

	/**
	 * 将字符串的首字母转为大写。
	 * <ul>
	 * <li>capitalize(null)  = null</li>
	 * <li>capitalize("")    = ""</li>
	 * <li>capitalize("cat") = "Cat"</li>
	 * <li>capitalize("cAt") = "CAt"</li>
	 * </ul>
	 * @param str 输入字符串
	 * @return 首字母大写后的字符串
	 */
	public static String capitalize(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return str;
		}

		char ch = str.charAt(0);
		if (Character.isLetter(ch) && !Character.isUpperCase(ch)) {
			return new StringBuilder(strLen).append(Character.toUpperCase(ch)).append(str.substring(1)).toString();
		} else {
			return str;
		}
	}

	/**
	 * 将字符串进行URL 编码。<br/>
	 * 对于任何URL字符串，如果其字节数和字符数相同，则无需编码，以提高性能；如果不同，则必须进行URL编码。
	 * <ul>
	 * <li>urlEncode(null)  = null</li>
	 * <li>urlEncode("这里是中文123abc！@#[]&")    = "%E8%BF%99%E9%87%8C%E6%98%AF%E4%B8%AD%E6%96%87123abc%EF%BC%81%40%23%5B%5D%26"</li>
	 * <li>urlEncode("")    = ""</li>
	 * <li>urlEncode("abcABC123")    = "abcABC123"</li>
	 * </ul>
	 * @param str 输入字符串
	 * @throws RuntimeException 如果UnsupportedEncodingException抛出时，则将其重新抛出为RuntimeException
	 * @return URL编码后的字符串
	 */
	public static String urlEncode(String str) {
		// Strings whose byte count equals their char count, such as "a&b", are returned as they
		// are. Only strings with multibyte characters are encoded as UTF-8.
		if (str == null || (str.getBytes().length == str.length())) {
			return str;
		} else {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				throw new RuntimeException("UnsupportedEncodingException occurred. ", ex);
			}
		}
	}

	/**
	 * 将字符串进行URL 编码。<br/>
	 * 对于任何URL字符串，如果其字节数和字符数相同，则无需编码，以提高性能；如果不同，则必须进行URL编码。
	 * <ul>
	 * <li>urlEncodeOrDefault(null, defaultStr)  = null</li>
	 * <li>urlEncodeOrDefault("这里是中文123abc！@#[]&", defaultStr)    = "%E8%BF%99%E9%87%8C%E6%98%AF%E4%B8%AD%E6%96%87123abc%EF%BC%81%40%23%5B%5D%26"</li>
	 * <li>urlEncodeOrDefault("", defaultStr)    = ""</li>
	 * <li>urlEncodeOrDefault("abcABC123", defaultStr)    = "abcABC123"</li>
	 * </ul>
	 * @param str 输入字符串
	 * @param defaultStr URL编码出错时返回的字符串
	 * @return URL编码后的字符串，如果发生异常，返回defaultStr指定的字符串
	 */
	public static String urlEncodeOrDefault(String str, String defaultStr) {
		if (str == null || (str.getBytes().length == str.length())) {
			return str;
		} else {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				return defaultStr;
			}
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);

		return packageInfo.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.versionCode;
	}

	/**
	 * Returns null when the lookup throws.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * 从a标签中提取文字。
	 * <ul>
	 * <li>extractLinkText(null)            = ""</li>
	 * <li>extractLinkText("")              = ""</li>
	 * <li>extractLinkText("abc")           = "abc"</li>
	 * <li>extractLinkText("<a href='abc.html'>text</a>")        = "text"</li>
	 * <li>extractLinkText("<a>text</a>")                        = "text"</li>
	 * <li>extractLinkText("<A> text </A>")                      = " text "</li>
	 * <li>extractLinkText("<a href='abc.html'>text")        = "<a href='abc.html'>text"</li>
	 * </ul>
	 * @param str 待提取的字符串
	 * @return 如果为null或空字符串，则返回空字符串；如果不是a标签，则返回原始输入；否则，返回a标签中的文字
	 */
	public static String extractLinkText(String str) {
		if (isEmpty(str)) {
			return "";
		}

		// The greedy .* parts make the last link's text win when there are several. Matching
		// ignores case, so <A> also works.
		String regex = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(str);
		boolean matchFound = matcher.matches();
		if (matchFound) {
			return matcher.group(1);
		} else {
			return str;
		}
	}

	/**
	 * 将HTML字符还原为尖括号、&和双引号。
	 * <ul>
	 * <li>unescapeHtml(null)        = null</li>
	 * <li>unescapeHtml("")          = ""</li>
	 * <li>unescapeHtml("收费价硕un")  = "收费价硕un"</li>
	 * <li>unescapeHtml("&quot;")    = "\""</li>
	 * </ul>
	 * @param str 待转换的字符串
	 * @return 将&lt;、&gt;、&amp;、&quot;还原后的字符串
	 */
	public static String unescapeHtml(String str) {
		if (isEmpty(str)) {
			return str;
		}

		// &amp; is replaced after &lt; and &gt;, so "&amp;lt;" becomes "&lt;" and not "<". Moving
		// it first would unescape twice.
		return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
	}

	/**
	 * 将字符串中的所有全角字符转换为半角字符。
	 * <ul>
	 * <li>toHalfWidth(null)  = null</li>
	 * <li>toHalfWidth("")    = ""</li>
	 * <li>toHalfWidth("123abc！@#[]&+")  = "123abc!@#[]&+"</li>
	 * </ul>
	 * @param str 字符串
	 * @return 将所有全角字符转换为半角字符的字符串
	 */
	public static String toHalfWidth(String str) {
		if (isEmpty(str)) {
			return str;
		}

		char[] c = str.toCharArray();
		// Full-width forms U+FF01..U+FF5E are shifted down by 65248 (0xFEE0) onto ASCII
		// 0x21..0x7E, so U+FF01 becomes '!'. U+3000 becomes a plain space, and other chars are
		// unchanged.
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}

		return new String(c);
	}

	/**
	 * 将字符串中的半角字符转换为全角字符。
	 * <ul>
	 * <li>toFullWidth(null)  = null</li>
	 * <li>toFullWidth("")    = ""</li>
	 * </ul>
	 * @param str 字符串
	 * @return 将所有半角字字符转换为全角角字符的字符串
	 */
	public static String toFullWidth(String str) {
		if (isEmpty(str)) {
			return str;
		}

		char[] c = str.toCharArray();
		// This is the inverse of toHalfWidth: printable ASCII 0x21..0x7E gains 65248, so 'A'
		// (0x41) becomes U+FF21, and a space becomes U+3000.
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 0x20 && c[i] < 0x7F) {
				c[i] = (char) (c[i] + 65248);
			}
		}

		return new String(c);

	}

	/**
	 * 检查字符串是否为手机号码格式。<br/>
	 * 如果是，返回true；否则，返回false。
	 * <ul>
	 * <li>isMobileNumber(null)    = false</li>
	 * <li>isMobileNumber("abc")   = false</li>
	 * <li>isMobileNumber("12345678901241")   = false</li>
	 * <li>isMobileNumber("13000000000")   = true</li>
	 * </ul>
	 * @param str 待检查的手机号字符串
	 * @return 如果是手机号码格式，返回true；否则，返回false。
	 */
	public static boolean isMobileNumber(String str) {

		if (isEmpty(str)) {
			return false;
		}
		// Accepts exactly 11 digits starting with 1; any digit may follow.
		return str.matches("[1][1234567890]\\d{9}");
	}

	// 不足一分时按整数显示，否则保留两位小数
	public static String formatMoney(double money) {
		String yuan = "";
		// The check works in fen, rounded to the nearest one (0.29 * 100 is 28.999...). 12.5 gives
		// 1250 with remainder 50, so the result is "12.5"; 12.0 leaves remainder 0 and gives "12"
		// without a decimal point.
		double moneyH = Math.round(money * 100);
		double moneyFen = moneyH % 100;
		if (moneyFen >= 01) {
			yuan = "" + (((int) moneyH) / 100.00);
		} else {
			yuan = "" + (int) moneyH / 100;
		}

		return yuan;
	}

	/**
	 * convert dp to its equivalent px depending on device density attribute: context Context to get resources and device specific display metrics value:
	 * dp A value in dp unit. return A int value to represent px equivalent to dp value
	 */
	public static int dpToPx(Context context, float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Adding 0.5 before the int cast rounds half up for positive values, so 1 dp at density
		// 1.5 gives 2 px.
		float px = dp * (metrics.density);
		Logger.e("phoneinfoutil", "come in  dip = " + dp + "  out  = " + (int) (px + 0.5f));
		return (int) (px + 0.5f);
	}

	public static String getPhoneInfo(Activity mActivity) {// 获取手机的信息
		StringBuffer stringBuffer = new StringBuffer();

		String phoneBrand = "NULL";// 手机制造商
		// Each lookup is wrapped so that a failure leaves the "NULL" placeholder instead of
		// aborting.
		try {
			phoneBrand = android.os.Build.BRAND;
		} catch (Exception e) {
		}

		try {
			// This stores the static deviceModel as a side effect, which the share code depends
			// on.
			deviceModel = Build.MODEL;
		} catch (Exception e) {
			deviceModel = "NULL";
		}
		String phoneModel = deviceModel;// 手机型号

		TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneImei = "NULL";// 手机的唯一识别信息
		try {
			phoneImei = tm.getDeviceId();
		} catch (Exception e) {
		}

		String phoneName = "NULL";// 运营商
		try {
			phoneName = tm.getNetworkOperatorName();
		} catch (Exception e) {
		}

		String phoneSystemVersion = "NULL";// 系统版本

		try {
			phoneSystemVersion = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {

		}
		String windowResolution = "NULL";// 窗口分辨率

		int density = 0;// 密度分辨率 density
		int densityDpi = 0;// 密度分辨率 densityDpi

		try {
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			windowResolution = Integer.toString(screenWidth) + "*"
					+ Integer.toString(screenHeight);

			// The cast truncates, so density 1.5 is reported as 1.
			density = (int) dm.density;
			densityDpi = dm.densityDpi;
			// Side effect: updates the static screenScaledDensity.
			screenScaledDensity = dm.scaledDensity;

		} catch (Exception e) {

		}

		stringBuffer.append("手机制造商:" + phoneBrand +
				"\n手机型号:" + phoneModel +
				"\n系统版本:" + phoneSystemVersion +
				"\nimei:" + phoneImei +
				"\n网络名称:" + phoneName +
				"\n屏幕像素:" + windowResolution +
				"\n 密度   density:" + density +
				"\n 密度   densityDpi:" + densityDpi +
				"\n 字体大小:" + screenScaledDensity);
		Logger.e("手机信息", stringBuffer.toString());
		return stringBuffer.toString();
	}

	/**
	 * abbreviate("测试", 4) => 测试
	 * @param source 原始字符串
	 * @param abbreviate 保留的最大长度
	 * @return 超长时截取并追加"..."的字符串
	 */
	public static String abbreviate(String source, int abbreviate){
		try {
			// Longer text keeps its first abbreviate chars plus "...", so a 6-char title cut to 4
			// gives 4 chars and "...". A negative length throws inside the try, and the source is
			// returned unchanged.
			if(isNotEmpty(source) && source.length() > abbreviate){
				source = source.substring(0, abbreviate) + "...";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return source;
	}

	/**
	 * abbreviateDefault("测试") => 测试
	 * @param source 原始字符串
	 * @return 保留前4个字符的缩略字符串
	 */
	public static String abbreviateDefault(String source){
		return abbreviate(source, 4);
	}
}
