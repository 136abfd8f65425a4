package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.MallNotification;

import com.syledex.android.task.ServiceClient;

public class NotificationService {

	/**
	 * The next notification for the user, or null.
	 */
	public MallNotification fetchNotification() {
		return (MallNotification) ServiceClient.call("fetchNotification", null, MallNotification.class);
	}
}
