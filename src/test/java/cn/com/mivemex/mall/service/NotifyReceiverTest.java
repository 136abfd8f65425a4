/*
 * Sends broadcasts to the app's own receivers and checks the outcome through Robolectric's alarm
 * and notification shadows. Each notification broadcast shows the server's next notification under
 * id 1 and schedules one further alarm. A product notification also sets ProductManager's current
 * product and opens ProductInfoActivity. The boot broadcast schedules an alarm only when
 * notifications are enabled in AppContext, and the connectivity broadcast writes the network state
 * back.
 */
package cn.com.mivemex.mall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.manager.ProductManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.ApiServer;

/** The manifest's receivers: the server's notifications in turn with the next alarm, the boot switch, the network state. */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

	Application app = RuntimeEnvironment.getApplication();

	/**
	 * These fields are built for each test instance, so every test reads the shadows of the same
	 * application it broadcasts to.
	 */
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	public void freshStore() {
		ApiServer.start();
		ApiServer.reset();
	}

	void send(String action) {
		// Limiting the intent to this package delivers it to the app's own receivers. Idling the
		// main looper runs them before the caller checks anything.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachAlarmShowsTheNextNotificationAndSetsTheNextAlarm() {
		send("cn.com.mivemex.mall.notification");
		Notification product = notifications.getNotification(1);
		assertEquals("铁观音新茶上架", product.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(ProductInfoActivity.class.getName(),
				shadowOf(product.contentIntent).getSavedIntent().getComponent().getClassName());
		// The product notification also records product 3 as current, so its content intent opens
		// that product's page.
		assertEquals(Integer.valueOf(3), ProductManager.getInstance().getCurrentProduct().getId());
		// Exactly one alarm is pending after the first notification.
		assertEquals(1, alarms.getScheduledAlarms().size());

		send("cn.com.mivemex.mall.notification");
		assertEquals("商城公告", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
		// The second notification reuses id 1 and has no content intent, so tapping it opens
		// nothing.
		assertNull(notifications.getNotification(1).contentIntent);

		// nothing left to show: no new notification
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		send("cn.com.mivemex.mall.notification");
		assertEquals(0, notifications.size());
	}

	@Test
	public void bootSchedulesOnlyWhenNotificationsAreOnAndConnectivityIsStored() {
		AppContext.getInstance().setNotifyEnabled(false);
		send(Intent.ACTION_BOOT_COMPLETED);
		// With notifications off, boot schedules nothing.
		assertNull(alarms.getNextScheduledAlarm());
		AppContext.getInstance().setNotifyEnabled(true);
		send(Intent.ACTION_BOOT_COMPLETED);
		assertTrue(alarms.getNextScheduledAlarm() != null);

		AppContext.getInstance().setNetworkState(false);
		// The network state was stored as unavailable; the connectivity broadcast must store it as
		// available again.
		send(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(AppContext.getInstance().isNetworkAvailable());
	}
}
