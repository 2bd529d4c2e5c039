/*
 * Digests the UTF-8 bytes of the text with MD5 and writes each byte as two lowercase hex digits,
 * high nibble first. A null text gives null. encrypt only calls hash, so both return the same
 * string.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码和请求签名的哈希：UTF-8 文本的 MD5，32 位小写十六进制。
 */
public class HashUtils {

	public static String hash(String text) {
		if (text == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The masks drop the sign extension of negative bytes, so byte 0xff gives "f" and
				// "f" rather than a negative digit.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so both wrapped exceptions are not
			// expected in practice.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 找回密码时的密码也按登录时的方式哈希，之后才能用新密码登录。
	 */
	public static String encrypt(String text) {
		return hash(text);
	}
}
