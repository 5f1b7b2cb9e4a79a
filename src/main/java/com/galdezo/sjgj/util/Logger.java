/*
 * Each method forwards to the Log call of the same level when Constants.DEBUG is true and drops
 * the message otherwise; there is no warn level.
 */
package com.galdezo.sjgj.util;

import android.util.Log;

import com.galdezo.sjgj.config.Constants;

/**
 * android.util.Log, only while Constants.DEBUG.
 */
public class Logger {

	public static void v(String tag, String msg) {
		if (Constants.DEBUG) Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (Constants.DEBUG) Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (Constants.DEBUG) Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (Constants.DEBUG) Log.e(tag, msg);
	}
}
