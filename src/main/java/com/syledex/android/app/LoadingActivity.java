/*
 * ClickListener.start calls back onTaskFinished on the main thread, and that callback starts the
 * next task, so tasks never overlap. Success or failure is judged by the error argument, and a
 * failed task does not stop the chain. nextTask is the cursor into loadTasks that startLoading
 * rewinds.
 */
package com.syledex.android.app;

import android.app.Activity;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.load.LoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its load tasks one after another, reports each, then calls onLoadComplete.
 */
public class LoadingActivity extends Activity implements ClickListener.Host {

	private List loadTasks = new ArrayList();

	private int nextTask;

	public void addLoadTask(LoadTask task) {
		loadTasks.add(task);
	}

	public void startLoading() {
		nextTask = 0;
		loadNext();
	}

	private void loadNext() {
		// With no tasks added, startLoading goes straight to onLoadComplete.
		if (nextTask < loadTasks.size()) {
			((LoadTask) loadTasks.get(nextTask++)).start(this);
		} else {
			onLoadComplete();
		}
	}

	public void onTaskFinished(ClickListener task, Exception error) {
		if (error == null) {
			onItemLoaded((LoadTask) task);
		} else {
			onItemFailed((LoadTask) task);
		}
		loadNext();
	}

	protected void onItemLoaded(LoadTask item) {
	}

	protected void onItemFailed(LoadTask item) {
	}

	protected void onLoadComplete() {
	}
}
