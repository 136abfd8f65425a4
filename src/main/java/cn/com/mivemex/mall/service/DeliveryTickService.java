/*
 * Checks or deletes a delivery tick against an order, blocking on ServiceClient.call. Each result
 * is a CouponChoice, the same type CouponService's check and cancel return.
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.CouponChoice;
import cn.com.mivemex.mall.model.DeliveryTick;
import cn.com.mivemex.mall.model.Order;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.Map;

public class DeliveryTickService {

	public CouponChoice checkDeliveryTick(Order order, String recipientName, String tickNumber) {
		// The order, recipient name and tick number travel together in one map.
		Map request = new HashMap();
		request.put("order", order);
		request.put("recipientName", recipientName);
		request.put("tickNumber", tickNumber);
		return (CouponChoice) ServiceClient.call("checkDeliveryTick", request, CouponChoice.class);
	}

	/**
	 * Sends the whole tick object beside the order, not just its number.
	 */
	public CouponChoice deleteDeliveryTick(Order order, DeliveryTick tick) {
		Map request = new HashMap();
		request.put("order", order);
		request.put("tick", tick);
		return (CouponChoice) ServiceClient.call("deleteDeliveryTick", request, CouponChoice.class);
	}
}
