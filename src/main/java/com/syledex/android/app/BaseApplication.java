package com.syledex.android.app;

import com.quadevo.net.app.MyApp;
import com.syledex.android.task.ServiceClient;
import com.syledex.common.core.app.BaseSettings;
import com.syledex.core.common.log.Logger;

/**
 * The older set-up on top of MyApp: logging, the application settings and the server address.
 */
public class BaseApplication extends MyApp {

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.setup(this, isLoggingEnabled(), getLogFileName());
		createAppSettings().load(this);
	}

	public void setServerUrl(String url) {
		ServiceClient.setServerUrl(url);
	}

	protected BaseSettings createAppSettings() {
		return new BaseSettings();
	}

	protected String getLogFileName() {
		return null;
	}

	protected boolean isLoggingEnabled() {
		return false;
	}
}
