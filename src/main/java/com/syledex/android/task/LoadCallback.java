package com.syledex.android.task;

import android.app.Activity;

/**
 * A task whose screen shows its loading state while it runs.
 */
public class LoadCallback extends ClickListener {

	public LoadCallback() {
	}

	public LoadCallback(Activity activity) {
		super(activity);
	}
}
