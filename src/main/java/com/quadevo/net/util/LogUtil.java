/*
 * Static logger that writes each message to logcat under one fixed tag, prefixed with the calling
 * thread's name. When the level is high enough, the same entry is also appended to an error.log
 * file. The file stream is opened lazily by init() on the first file write, and write() drops an
 * entry and forces reopening after a stream error. The level flags are fixed when the class loads.
 */
package com.quadevo.net.util;

import android.os.Environment;
import android.util.Log;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.app.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * 日志类
 */
public class LogUtil {

	static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";

	/**
	 * Levels double at each step (2, 4, 8, 16), so a higher number is more severe and "level <=
	 * threshold" means "at least as verbose".
	 */
	static final int LOG_LEVEL_DEBUG = 2;
	static final int LOG_LEVEL_INFO = LOG_LEVEL_DEBUG * 2;
	static final int LOG_LEVEL_WARN = LOG_LEVEL_DEBUG * 2 * 2;
	static final int LOG_LEVEL_ERROR = LOG_LEVEL_DEBUG * 2 * 2 * 2;

	final static String TAG = LogUtil.class.getSimpleName();

	static int LOGCAT_LEVEL = LOG_LEVEL_DEBUG;
	static int FILE_LOG_LEVEL = LOG_LEVEL_ERROR;
	/**
	 * Computed once at class load and final, so changing LOGCAT_LEVEL later does not change these
	 * flags.
	 */
	public final static boolean DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;
	public final static boolean INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;
	public final static boolean WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;
	public final static boolean ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;

	private static final String LOG_TAG_STRING = "输出日志";

	public static void d(String tag, String msg) {
		if (DEBUG) {
			String tempTag = Thread.currentThread().getName() + ":" + tag;

			Log.d(LOG_TAG_STRING, tempTag + " : " + msg);
			// With FILE_LOG_LEVEL at ERROR (16), this test fails, so only the e() methods reach
			// the file.
			if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
				write("D", tempTag, msg, null);
			}
		}
	}

	public static void d(String tag, String msg, Throwable error) {
		if (DEBUG) {

			String tempTag = Thread.currentThread().getName() + ":" + tag;
			Log.d(LOG_TAG_STRING, tempTag + " : " + msg, error);
			if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
				write("D", tempTag, msg, error);
			}
		}
	}

	public static void i(String tag, String msg) {
		if (INFO) {

			String tempTag = Thread.currentThread().getName() + ":" + tag;

			Log.i(LOG_TAG_STRING, tempTag + " : " + msg);
			if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO) {
				write("I", tempTag, msg, null);
			}
		}
	}

	public static void i(String tag, String msg, Throwable error) {
		if (INFO) {

			String tempTag = Thread.currentThread().getName() + ":" + tag;

			Log.i(LOG_TAG_STRING, tempTag + " : " + msg, error);
			if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO) {
				write("I", tempTag, msg, error);
			}
		}
	}

	public static void w(String tag, String msg) {
		if (WARN) {

			String tempTag = Thread.currentThread().getName() + ":" + tag;

			Log.w(LOG_TAG_STRING, tempTag + " : " + msg);
			if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN) {
				write("W", tempTag, msg, null);
			}
		}
	}

	public static void w(String tag, String msg, Throwable error) {

		if (WARN) {

			String tempTag = Thread.currentThread().getName() + ":" + tag;

			Log.w(LOG_TAG_STRING, tempTag + " : " + msg, error);

			if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN) {
				write("W", tempTag, msg, error);
			}
		}

	}

	public static void e(String tag, String msg) {

		if (ERROR) {

			String tempTag = Thread.currentThread().getName() + ":" + tag;

			Log.e(LOG_TAG_STRING, tempTag + " : " + msg);
			if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
				write("E", tempTag, msg, null);
			}
		}
	}

	public static void e(String tag, String msg, Throwable error) {
		if (ERROR) {

			String tempTag = Thread.currentThread().getName() + ":" + tag;

			Log.e(LOG_TAG_STRING, tempTag + " : " + msg, error);
			if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
				write("E", tempTag, msg, error);
			}
		}
	}

	/**
	 * Shared by every thread. write() is not synchronized, but opening and replacing the stream
	 * happens in the synchronized init().
	 */
	static PrintStream logStream;
	static boolean initialized = false;

	private static void write(String level, String tag, String msg, Throwable error) {
		if (!initialized) {
			init();
		}
		// A stream that could not be opened or has reported an error drops this entry and clears
		// the flag, so the next write tries init again.
		if (logStream == null || logStream.checkError()) {
			initialized = false;
			return;
		}

		Date date = new Date();
		// The Date is passed twice because each %t specifier uses its own argument: one for the
		// date, one for the time.
		logStream.printf(LOG_ENTRY_FORMAT, date, date, level, tag, msg);
		logStream.println();

		if (error != null) {
			error.printStackTrace(logStream);
			logStream.println();
		}
	}

	public static synchronized void init() {
		if (!initialized) {
			try {
				File logFile;
				File sdRootDir = getSDRootFile();
				// Without mounted external storage, nothing is opened and initialized stays false,
				// so every later file write retries.
				if (sdRootDir != null) {
					MyApp.getInstance().getSetting();
					// The log path comes from Setting.DIR_LOG, not from the storage root checked
					// above.
					String logPath = Setting.DIR_LOG + "/error.log";

					logFile = new File(logPath);

					Log.d(LOG_TAG_STRING, TAG + " : Log to file : " + logFile);

					if (logStream != null) {
						// Closes any earlier stream before replacing it, so a retry after an error
						// does not leave the old file handle open.
						logStream.close();
					}
					// Opens in append mode with auto-flush, so entries add to the existing file
					// and are flushed on each println.
					logStream = new PrintStream(new FileOutputStream(logFile, true), true);
					initialized = true;
				}
			} catch (Exception e) {
				// On failure the error goes only to logcat, and the flag stays false so the next
				// write retries.
				Log.e(LOG_TAG_STRING, "init log stream failed", e);
			}
		}
	}

	public static boolean isSdCardAvailable() {
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return hasSDCard;
	}

	public static File getSDRootFile() {
		if (isSdCardAvailable()) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Closes the shared static stream, not a per-instance one.
		if(logStream != null) {
			logStream.close();
		}
	}
	
}
