/*
 * Reports whether the Wi-Fi network is connected.
 */
package com.galdezo.sjgj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device without Wi-Fi may return null info, which counts as not connected.
		return info != null && info.isConnected();
	}
}
