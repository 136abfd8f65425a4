// Stand-in for the Baidu map SDK's manager (obfuscated name; a map renderer): it only records whether it runs.
package com.baidu.mapapi;

import android.content.Context;

public class a_2 {
	private boolean running;

	public a_2(Context context) {
	}

	public void a(String key, Object listener) {
	}

	public void a() {
		running = true;
	}

	public void b() {
		running = false;
	}
}
