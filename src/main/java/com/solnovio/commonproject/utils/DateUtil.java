/*
 * Formats epoch milliseconds as date text in one of two fixed patterns; the String overload parses
 * the milliseconds first and returns an empty string when parsing fails.
 */
package com.solnovio.commonproject.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @title: 时间工具类
 * 
 */
public class DateUtil {

	public enum DATE_PATTERN {

		pattern1("yyyy-MM-dd"), pattern2("yyyy年MM月dd日");

		private String pattern;

		DATE_PATTERN(String pattern) {
			this.pattern = pattern;
		}

		public String getPattern() {
			return pattern;
		}

	}

	public static String Date2String(Long time, DATE_PATTERN pattern) {
		// applyPattern replaces the locale's default pattern, so only the enum pattern shapes the
		// output, shown in the default time zone.
		SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		Date date = new Date(time);
		formatter.applyPattern(pattern.getPattern());
		String dateStr = formatter.format(date);

		return dateStr;
	}

	public static String Date2String(String time, DATE_PATTERN pattern) {
		String dateStr = "";
		try {
			// A null or non-numeric time throws NumberFormatException here, which gives "".
			Long longtime = Long.valueOf(time);
			dateStr = Date2String(longtime, pattern);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			dateStr = "";
		}
		return dateStr;
	}

}
