// Stand-in for the analytics agent SDK's event call: it records nothing and sends nothing.
package com.analytics.agent;

import android.content.Context;

public class Analytics {

	public static void onEvent(Context context, String event) {
	}
}
