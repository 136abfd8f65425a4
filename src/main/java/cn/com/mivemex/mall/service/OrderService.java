package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.Order;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.Map;

public class OrderService {

	public Order createOrder(Order order) {
		return (Order) ServiceClient.call("createOrder", order, Order.class);
	}

	public void deleteOrder(Order order) {
		ServiceClient.call("deleteOrder", order, null);
	}

	public void removeOrder(Order order, String reason) {
		Map request = new HashMap();
		request.put("order", order);
		request.put("reason", reason);
		ServiceClient.call("removeOrder", request, null);
	}

	/**
	 * The delivery company's page for a delivery number, as HTML under "content".
	 */
	public long loadDeliveryInfo(String deliveryNo, ServiceClient client) {
		Map request = new HashMap();
		request.put("deliveryNo", deliveryNo);
		return client.send("loadDeliveryInfo", request, "content", String.class);
	}
}
