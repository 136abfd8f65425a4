// Stand-in for the Baidu navigation engine: init succeeds at once and every route plan goes straight to the guide screen.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

public class BaiduNaviManager {
	private static BaiduNaviManager instance = new BaiduNaviManager();
	private static boolean inited;

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public static boolean isNaviInited() {
		return inited;
	}

	public void init(Activity activity, String sdcardPath, String folderName, NaviInitListener listener,
			Object ttsCallback, Handler ttsHandler, Object ttsListener) {
		listener.initStart();
		inited = true;
		listener.initSuccess();
	}

	/**
	 * Ignores the nodes and never calls onRoutePlanFailed; the SDK plans the route first and may
	 * fail.
	 */
	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean realGps,
			RoutePlanListener listener) {
		listener.onJumpToNavigator();
		return true;
	}
}
