/*
 * Reports the active connection as "WIFI" or "MOBILE" from ConnectivityManager, returning "WWAN"
 * otherwise.
 */
package com.cyvomex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	
	public static final String getNetWorkStates(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Kept when there is no active network, when it is not connected, or when its type is
		// neither Wi-Fi nor mobile.
		String net = "WWAN";
		if (info != null && info.isConnected()) {
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				net = "WIFI";
				break;
			case ConnectivityManager.TYPE_MOBILE:
				net = "MOBILE";
				break;
				}
			}
		return net;
	}
}
