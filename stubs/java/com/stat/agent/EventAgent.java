// Stand-in for the statistics agent SDK: it records nothing and sends nothing.
package com.stat.agent;

import android.content.Context;

public class EventAgent {

	public static void onEvent(Context context, String event) {
	}
}
