/*
 * Streams a URL into the given file on a new thread, posting each progress step and the final
 * success or failure to the main thread through a Handler. The volatile cancelled flag is read
 * both by the copy loop and by every posted Runnable. A cancel from the main thread therefore
 * stops writing after the current chunk and drops any report that has not yet run, including one
 * already queued.
 */
package com.syledex.android.widgets;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a worker thread, reporting progress and the end to its callback. A
 * cancelled download stops writing and reports nothing more.
 */
public class MapDownloader {

	private File file;

	private DownloadCallback callback;

	private Handler handler = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled;

	public MapDownloader(File file, DownloadCallback callback) {
		this.file = file;
		this.callback = callback;
	}

	public void download(final String url) {
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Status 400 or above is turned into an exception, so it reaches onFailure
					// instead of an error page being written into the file.
					if (conn.getResponseCode() >= 400) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					// getContentLength gives -1 when the server sends no length, so onProgress can
					// see a total of -1.
					final long total = conn.getContentLength();
					// Missing parent folders are created first because FileOutputStream does not
					// create them.
					file.getParentFile().mkdirs();
					in = conn.getInputStream();
					out = new FileOutputStream(file);
					byte[] buffer = new byte[16384];
					long done = 0;
					// A read of 0 or -1 ends the loop, and so does a cancel. If every read fills
					// the 16384-byte buffer, a 40000-byte file reports 16384, 32768 and then
					// 40000.
					for (int n; (n = in.read(buffer)) > 0 && !cancelled; ) {
						out.write(buffer, 0, n);
						done += n;
						// Copied into a final local so each posted Runnable keeps the count of its
						// own step.
						final long now = done;
						handler.post(new Runnable() {
							public void run() {
								if (!cancelled) {
									callback.onProgress(now, total);
								}
							}
						});
					}
					out.close();
					in.close();
					// A cancel also ends the loop, and then this success report is dropped by the
					// flag check.
					handler.post(new Runnable() {
						public void run() {
							if (!cancelled) {
								callback.onSuccess(file);
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							if (!cancelled) {
								callback.onFailure(e);
							}
						}
					});
				} finally {
					// Closing again after the normal path does no harm. This block is what closes
					// the streams when an exception skipped the closes above.
					closeQuietly(out);
					closeQuietly(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	public void cancel() {
		cancelled = true;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}
}
