/*
 * Static helpers that turn strings into Timestamp, Float, Integer, Long or BigDecimal values
 * without throwing on bad input, returning null or a caller-supplied default instead. It also
 * converts dp to pixels and checks a mobile number against a pattern.
 */
package com.solnovio.commonproject.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.regex.Pattern;

/**
 * 判断转换类静态工具集，将字符串、Byte类型、基本数据类型安全转换为其他类型
 * 
 */
public class CommonUtil {

	/**
	 * 将字符串转为时间，如果字符串格式错误，返回null
	 */
	public static Timestamp str2Time(final String src) {
		Timestamp result = null;
		if (src != null) {
			try {
				// Timestamp.valueOf needs a date followed by a time, so a date without the time
				// part throws and the result is null.
				result = Timestamp.valueOf(src);
			} catch (IllegalArgumentException e) {
				result = null;
			}
		}

		return result;
	}

	/**
	 * 将字符串转为float，如果字符串格式错误，返回null
	 */
	public static Float str2Float(final String src) {
		Float result = null;
		if (src != null) {
			try {
				// parseFloat trims surrounding whitespace, so " 2.5 " still gives 2.5.
				result = Float.parseFloat(src);
			} catch (NumberFormatException e) {
				result = null;
			}
		}

		return result;
	}

	/**
	 * 将字符串转为float，如果字符串为null或者格式错误，返回默认值
	 */
	public static Float str2Float(final String src, final float def) {
		Float result;
		if (src == null) {
			result = def;
		} else {
			try {
				result = Float.parseFloat(src);
			} catch (NumberFormatException e) {
				result = def;
			}
		}

		return result;
	}

	/**
	 * 将字符串转为int，如果字符串格式错误，返回null
	 */
	public static Integer str2Int(final String src) {
		Integer result = null;
		if (src != null) {
			try {
				// parseInt does not trim, so " 12" fails, and values outside the int range such as
				// "3000000000" also throw and give null.
				result = Integer.parseInt(src);
			} catch (NumberFormatException e) {
				result = null;
			}
		}

		return result;
	}

	/**
	 * 将字符串转为int，如果字符串为null或者格式错误，返回默认值
	 */
	public static Integer str2Int(final String src, final int def) {
		Integer result;
		if (src == null) {
			result = def;
		} else {
			try {
				result = Integer.parseInt(src);
			} catch (NumberFormatException e) {
				result = def;
			}
		}

		return result;
	}
	
	/**
	 * 将字符串转为long，如果字符串格式错误，返回null
	 */
	public static Long str2Long(final String src) {
		Long result = null;
		if (src != null) {
			try {
				result = Long.parseLong(src);
			} catch (NumberFormatException e) {
				result = null;
			}
		}

		return result;
	}

	/**
	 * 将字符串转为long，如果字符串为null或者格式错误，返回默认值
	 */
	public static Long str2Long(final String src, final long def) {
		Long result;
		if (src == null) {
			result = def;
		} else {
			try {
				result = Long.parseLong(src);
			} catch (NumberFormatException e) {
				result = def;
			}
		}

		return result;
	}

	/**
	 * Unparsable text yields zero rather than null, so a caller cannot tell "0" apart from bad
	 * input.
	 */
	public static BigDecimal str2BigDecimal(String src) {
		BigDecimal result = BigDecimal.ZERO;
		try {
			result = new BigDecimal(src);
		} catch (NumberFormatException nfe) {
			result = BigDecimal.ZERO;
		}
		return result;
	}

	public static int dip2px(Context context, float dpValue) {
		if (context != null) {
			// density is pixels per dp, and adding 0.5 before truncation rounds to the nearest
			// pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		}
		return 0;
	}

	/**
	 * 检测手机号码是否符合格式
	 */
	public static  boolean checkMobile(String value) {
		// Pattern.matches must match the whole string: an optional plus sign with digits, then 1,
		// then one of 3, 4, 5 or 8, then nine more digits.
		String regEx = "(\\+\\d+)?1[3458]\\d{9}$";
		// 字符串是否与正则表达式相匹配
		return Pattern.matches(regEx, value);
	}
}
