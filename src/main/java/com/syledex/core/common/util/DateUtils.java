/*
 * Formats with a new SimpleDateFormat on each call, in the default time zone, so callers on
 * several threads share no formatter state: dates as year-month-day, date-times to the minute,
 * times to the second.
 */
package com.syledex.core.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	public static String formatTime(Date date) {
		return new SimpleDateFormat("HH:mm:ss").format(date);
	}

	/**
	 * Gives the same output as formatDateTime.
	 */
	public static String format(Date date) {
		return formatDateTime(date);
	}
}
