package com.syledex.android.task.load;

import android.app.Activity;

import com.syledex.android.task.ClickListener;

/**
 * One item of a LoadingActivity's start-up work.
 */
public class LoadTask extends ClickListener {

	public LoadTask() {
	}

	public LoadTask(Activity activity) {
		super(activity);
	}
}
