// Stand-in for the microblog sign-in SDK's screen base: runs the screen's tasks, hands a failed one to onError and Back to handleBack.
package com.syledex.snsservice;

import android.app.Activity;

import com.syledex.android.task.ClickListener;

public class BaseAuthActivity extends Activity implements ClickListener.Host {

	protected void runListener(ClickListener listener) {
		listener.start(this);
	}

	public void onTaskFinished(ClickListener task, Exception error) {
		if (error != null) {
			onError(error);
		}
	}

	protected void onError(Exception e) {
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	void handleBack() {
		finish();
	}
}
