/*
 * Sets a one-shot wake-up alarm half a day ahead that broadcasts to NotifyReceiver, or cancels it.
 * schedule and cancel build the same intent with request code 0 and the same flags. That makes
 * their PendingIntents match, so cancel removes what schedule set. Calling schedule again replaces
 * the pending alarm instead of adding a second one.
 */
package cn.com.mivemex.mall.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.mivemex.mall.AppContext;

/**
 * Sets the alarm that makes NotifyReceiver look for a notification.
 */
public class NotificationScheduler {

	/**
	 * AlarmManager.INTERVAL_HALF_DAY, twelve hours in milliseconds.
	 */
	static final long INTERVAL = AlarmManager.INTERVAL_HALF_DAY;

	private static NotificationScheduler instance;

	public static synchronized NotificationScheduler getInstance() {
		if (instance == null) {
			instance = new NotificationScheduler();
		}
		return instance;
	}

	public void schedule(Context context, AppContext settings) {
		// The explicit class name targets NotifyReceiver directly; the action string must match
		// the one in cancel.
		Intent intent = new Intent("cn.com.mivemex.mall.notification").setClassName(context, "cn.com.mivemex.mall.service.NotifyReceiver");
		// FLAG_UPDATE_CURRENT reuses any matching PendingIntent rather than making a new one, and
		// FLAG_IMMUTABLE keeps receivers from altering it.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// A one-shot alarm: scheduled at time T, it fires once near T plus 12 hours and is not
		// repeated unless schedule runs again.
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, operation);
	}

	public void cancel(Context context) {
		// Must match schedule's action, class, request code 0 and flags, or the alarm manager
		// finds no alarm to cancel.
		Intent intent = new Intent("cn.com.mivemex.mall.notification").setClassName(context, "cn.com.mivemex.mall.service.NotifyReceiver");
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
}
