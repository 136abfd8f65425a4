package com.syledex.core.common.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * Writes to the Android log and, once set up with a file name, appends the same lines to that file
 * in the app's files folder.
 */
public class Logger {

	private static boolean enabled = true;

	private static File logFile;

	public static void setup(Context context, boolean loggingEnabled, String fileName) {
		enabled = loggingEnabled;
		logFile = loggingEnabled && fileName != null ? new File(context.getFilesDir(), fileName) : null;
	}

	public static void debug(String tag, String message) {
		if (enabled) {
			Log.d(tag, String.valueOf(message));
			write("D", tag, message);
		}
	}

	public static void info(String tag, String message) {
		if (enabled) {
			Log.i(tag, String.valueOf(message));
			write("I", tag, message);
		}
	}

	public static void error(String tag, String message) {
		if (enabled) {
			Log.e(tag, String.valueOf(message));
			write("E", tag, message);
		}
	}

	private static synchronized void write(String level, String tag, String message) {
		if (logFile == null) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(logFile, true);
			writer.write(level + "/" + tag + ": " + message + "\n");
			writer.close();
		} catch (Exception e) {
			logFile = null;
		}
	}
}
