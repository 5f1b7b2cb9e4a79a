/*
 * Static helpers for the app's own version, a running total of use time kept in shared
 * preferences, and phone and email format checks.
 */
package com.galdezo.sjgj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galdezo.sjgj.config.Constants;

import java.util.regex.Pattern;

public class AppUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * The domain needs at least one dot, so a string ending in @ or a host with no dot fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package always resolves, so this exception is not expected and is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	/**
	 * Adds the seconds since the login time to the stored use time.
	 */
	public static void recordUseTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Constants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis() / 1000;
		// Seconds since the stored login time. Example: login at 1000 and now 1600 adds 600. With
		// no login time stored, the default is now, so 0 is added.
		long used = now - sp.getLong(Constants.KEY_LOGIN_TIME, now);
		sp.edit().putLong(Constants.KEY_TIME_STATISTICS, sp.getLong(Constants.KEY_TIME_STATISTICS, 0) + used).commit();
	}

	/**
	 * Whole hours used so far.
	 */
	public static long getSumUseTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Constants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		// Integer division drops the remainder, so 7199 seconds counts as 1 hour.
		return sp.getLong(Constants.KEY_TIME_STATISTICS, 0) / 3600;
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
