package com.syledex.common.core.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application settings kept in shared preferences; BaseApplication loads them at start.
 */
public class BaseSettings {

	protected Context context;

	protected SharedPreferences preferences;

	public void load(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		preferences = this.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
	}
}
