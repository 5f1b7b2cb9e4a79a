/*
 * Time-stamp helpers in the yyyy-MM-dd HH:mm:ss form.
 */
package com.galdezo.sjgj.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** Now as yyyy-MM-dd HH:mm:ss, the form of the paging cursors. */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** The yyyy-MM-dd part of such a time. */
	public static String getYMDTime(String time) {
		// Null, or text of 10 characters or fewer, comes back unchanged; longer text keeps its
		// first 10 characters.
		return time != null && time.length() > 10 ? time.substring(0, 10) : time;
	}
}
