// Stand-in for the analytics agent SDK: it records nothing and sends nothing.
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {

	public static void init(Context context) {
	}

	public static void onEvent(Context context, String event) {
	}
}
