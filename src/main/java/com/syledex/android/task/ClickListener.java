package com.syledex.android.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A task a screen runs: execute sends its requests through a ServiceClient off the main thread,
 * then action and onSuccess run on the main thread with the answers; a failure goes to onFailure.
 * The host hears when the task is over.
 */
public class ClickListener {

	public interface Host {
		void onTaskFinished(ClickListener task, Exception error);
	}

	protected Handler handler = new Handler(Looper.getMainLooper());

	protected Activity activity;

	public ClickListener() {
	}

	public ClickListener(Activity activity) {
		this.activity = activity;
	}

	protected long execute(ServiceClient client) throws Exception {
		return 0;
	}

	protected void onSuccess(long requestId, Message result) {
	}

	protected void onFailure(Exception e) {
	}

	public void action() {
	}

	public void start(final Host host) {
		new Thread() {
			public void run() {
				final ServiceClient client = new ServiceClient();
				long requestId = 0;
				Exception error = null;
				try {
					requestId = execute(client);
				} catch (Exception e) {
					error = e;
				}
				final long id = requestId;
				final Exception failure = error;
				handler.post(new Runnable() {
					public void run() {
						finish(host, id, client.getMessage(), failure);
					}
				});
			}
		}.start();
	}

	void finish(Host host, long requestId, Message result, Exception error) {
		if (error == null) {
			try {
				action();
				onSuccess(requestId, result);
			} catch (Exception e) {
				error = e;
			}
		}
		if (error != null) {
			onFailure(error);
		}
		if (host != null) {
			host.onTaskFinished(this, error);
		}
	}
}
