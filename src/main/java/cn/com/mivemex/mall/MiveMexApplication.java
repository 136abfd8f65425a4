/*
 * Application object that hands the base application its settings from AppContext, turns logging
 * on with a fixed log file name and sets the server address once onCreate has run. It also keeps a
 * list of activities that register and unregister themselves, so finishAll can close all of them
 * at once.
 */
package cn.com.mivemex.mall;

import android.app.Activity;

import com.syledex.android.app.BaseApplication;
import com.syledex.common.core.app.BaseSettings;
import com.syledex.common.core.app.NetworkHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiveMexApplication extends BaseApplication {

	static final String TAG = MiveMexApplication.class.getName();

	public NetworkHandler networkHelper = new NetworkHelper(this);
	
	/**
	 * Filled by addActivity and shrunk only by removeActivity; finishAll calls finish on each
	 * entry but leaves the list as it is.
	 */
	private List activities = new ArrayList();

	@Override
	protected BaseSettings createAppSettings() {
		return AppContext.getInstance();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	@Override
	protected boolean isLoggingEnabled() {
		return true;
	}
	
	@Override
	protected String getLogFileName() {
		return "mivemex.log";
	}
	
	public void finishAll() {
		for (Iterator iterator = activities.iterator(); iterator.hasNext(); ) {
			Activity activity = (Activity) iterator.next();
			activity.finish();
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate, so it runs on top of the base setup instead of before it.
		setServerUrl("http://www.shop.example");
	}
	
}
