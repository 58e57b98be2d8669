/*
 * Formats millisecond timestamps as date-time text in the device's default time zone.
 */
package com.pridenia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDataUtils {

	/**
	 * 毫秒时间转为 yyyy-MM-dd HH:mm
	 */
	public static String getDateToString(long time) {
		// A new formatter is built on each call, so none is shared between threads; time 0 in a
		// UTC+8 zone gives 1970-01-01 08:00.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
