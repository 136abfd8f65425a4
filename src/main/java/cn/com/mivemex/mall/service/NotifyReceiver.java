/*
 * Handles an app-defined notification broadcast and device boot. On the app action it fetches at
 * most one notification from NotificationService, posts it to the system tray, and then asks
 * NotificationScheduler to schedule the next round. On boot it only schedules, and only when
 * notifications are enabled in AppContext. A product notification opens ProductInfoActivity, after
 * the notification's id has been stored as the current product in ProductManager.
 */
package cn.com.mivemex.mall.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.MallNotification;

import com.syledex.core.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotifyReceiver extends BroadcastReceiver {
	private static final String tag = NotifyReceiver.class.getName();
	private NotificationService notificationSource = new NotificationService();
	private AppContext settings;
	private NotificationScheduler notifier;
	/**
	 * Filled and emptied within a single showPendingNotifications call.
	 */
	private List pendingNotifications = new ArrayList();

	public NotifyReceiver() {
		settings = AppContext.getInstance();
		notifier = NotificationScheduler.getInstance();
	}

	private void showPendingNotifications(Context context) {
		MallNotification nfy;
		Logger.debug(tag, "cn.com.mivemex.mall.notification");
		try {
			nfy = notificationSource.fetchNotification();
		} catch (Exception e) {
			// A fetch error drops this round silently, but onReceive still schedules the next one.
			return;
		}
		if (nfy != null) {
			pendingNotifications.add(nfy);
		}

		if (pendingNotifications != null && pendingNotifications.size() > 0)
			for (int i = 0; i < pendingNotifications.size(); i++) {
				MallNotification notification =
						(MallNotification) pendingNotifications.get(i);
				Notification nfc =
						new Notification(2130837857, notification.getTitle(),
								System.currentTimeMillis());
				nfc.defaults |= 1;
				nfc.flags |= 16;
				String title = notification.getTitle();
				String msg = notification.getContent();
				Intent intent = null;
				if (notification.getType() == MallNotification.TYPE_PRODUCT) { // product info
					intent = new Intent(context, ProductInfoActivity.class);
					// The current product is set when the notification is posted, not when it is
					// tapped, so a later product notification replaces it.
					ProductManager.getInstance().setCurrentProduct(new GiftOption());
					ProductManager.getInstance().getCurrentProduct()
							.setId(notification.getId());
				}
				// Other notification types get no content intent, so tapping them opens nothing.
				PendingIntent contentIntent = intent == null ? null :
						PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				// recoverBuilder rebuilds the Notification so a channel id, title and text can be
				// added; the channel is created before notify is called.
				nfc = Notification.Builder.recoverBuilder(context, nfc).setChannelId("mall").setContentTitle(title)
						.setContentText(msg).setContentIntent(contentIntent).build();
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
						new NotificationChannel("mall", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
				((NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1,
						nfc);
			}

		pendingNotifications.clear();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(tag, "receiver notification");
		if ("cn.com.mivemex.mall.notification".equals(intent.getAction())) {
			showPendingNotifications(context);
			// After the app action, scheduling runs whatever the fetch result and whatever the
			// enabled setting.
			notifier.schedule(context, settings);
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) &&
				settings.isNotifyEnabled()) {
			notifier.schedule(context, settings);
		}
	}
}
