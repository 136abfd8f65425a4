package com.syledex.common.core.app;

import android.content.Context;

import com.syledex.android.framework.core.NetworkDetector;

/**
 * Answers whether the application can reach the network.
 */
public class NetworkHandler {

	protected Context context;

	public NetworkHandler(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		return new NetworkDetector(context).check(null);
	}
}
