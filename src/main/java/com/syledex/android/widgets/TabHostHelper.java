package com.syledex.android.widgets;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Sets up a TabHost whose tabs are activities, outside a TabActivity.
 */
public class TabHostHelper {

	public static LocalActivityManager setup(Activity activity, Bundle savedInstanceState, TabHost tabHost) {
		LocalActivityManager manager = new LocalActivityManager(activity, false);
		manager.dispatchCreate(savedInstanceState);
		tabHost.setup(manager);
		return manager;
	}
}
