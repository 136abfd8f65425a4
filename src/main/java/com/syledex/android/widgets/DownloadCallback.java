package com.syledex.android.widgets;

import java.io.File;

/**
 * Hears on the main thread how a MapDownloader download goes.
 */
public class DownloadCallback {

	public void onProgress(long done, long total) {
	}

	public void onSuccess(File file) {
	}

	public void onFailure(Exception e) {
	}
}
