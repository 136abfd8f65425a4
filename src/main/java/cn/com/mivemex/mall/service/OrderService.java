package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.CreditInfo;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.model.OrderListParams;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentResult;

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

	/**
	 * Checks the member's cart out: the cart as checked, the first consignee, how the order may be
	 * paid and delivered, and the settlement amounts, under "creditInfo".
	 */
	public long checkout(ServiceClient client) {
		return client.send("checkout", null, "creditInfo", CreditInfo.class);
	}

	/**
	 * One page of the member's orders, under "orders".
	 */
	public long loadOrders(OrderListParams params, ServiceClient client) {
		return client.send("loadOrders", params, "orders", new TypeToken<CommentResult<Order>>() {
		}.getType());
	}

	public long loadOrder(Integer orderId, ServiceClient client) {
		Map request = new HashMap();
		request.put("orderId", orderId);
		return client.send("loadOrder", request, "order", Order.class);
	}

	/**
	 * The trade number the order is paid under, under "tradeNo".
	 */
	public long loadPayInfo(Order order, ServiceClient client) {
		return client.send("loadPayInfo", order, "tradeNo", String.class);
	}

	/**
	 * Asks for a UnionPay payment of the order: the answer carries the pay code and transaction
	 * number, or a message, under "payment".
	 */
	public long payOrder(Order order, ServiceClient client) {
		return client.send("payOrder", order, "payment", Order.class);
	}
}
