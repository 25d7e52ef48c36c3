/*
 * Static helpers for byte order marks, native byte order, date text and regex checks on input.
 */
package com.prirozo.conference.util;

import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具：unicode 字节头、字节序、日期转换、输入校验
 */
public class StringUtil {

	/**
	 * 去掉 getBytes("unicode") 写在最前面的两个字节(BOM)
	 */
	public static byte[] removeUnicodeByteTitle(byte[] bytes) {
		if (bytes == null || bytes.length < 2) {
			// null and arrays shorter than two bytes come back unchanged.
			return bytes;
		}
		return Arrays.copyOfRange(bytes, 2, bytes.length);
	}

	/**
	 * 补回 getBytes("unicode") 写在最前面的两个字节(BOM)
	 */
	public static byte[] addUnicodeByteTitle(byte[] bytes) {
		byte[] result = new byte[bytes.length + 2];
		// FE FF is the big-endian mark that Java's "unicode" charset writes, so a 4-byte body
		// becomes 6 bytes.
		result[0] = (byte) 0xFE;
		result[1] = (byte) 0xFF;
		System.arraycopy(bytes, 0, result, 2, bytes.length);
		return result;
	}

	public static boolean isBigendian() {
		return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
	}

	public static String dateToStr(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date strToDate(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			// Text that cannot be parsed yields the current time instead of an error.
			return new Date();
		}
	}

	public static boolean checkInput(String str, String regex) {
		// Pattern.matches needs the whole string to match: "\d+" accepts "12" but not "12a", and
		// null gives false.
		return str != null && Pattern.matches(regex, str);
	}
}
