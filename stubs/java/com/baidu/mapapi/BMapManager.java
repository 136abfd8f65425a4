// Stand-in for the Baidu map SDK's manager (a map renderer): it only records that it was set up.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private boolean inited;

	public BMapManager(Context context) {
	}

	public boolean init(Object listener) {
		inited = true;
		return true;
	}

	public void destroy() {
		inited = false;
	}
}
