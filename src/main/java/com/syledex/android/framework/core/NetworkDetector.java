/*
 * Asks the ConnectivityManager for the active network and answers true only if there is one and it
 * is connected.
 */
package com.syledex.android.framework.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks whether a network connection is up.
 */
public class NetworkDetector {

	private Context context;

	public NetworkDetector(Context context) {
		this.context = context;
	}

	public boolean check(String url) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no connectivity service and having no active network both yield false.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}
}
