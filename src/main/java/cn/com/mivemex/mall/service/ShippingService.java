/*
 * Sends the checkout steps of an order to the server. refreshOrder recomputes the order from its
 * params and reads a PayInfo under "payInfo". The two selections choose a consignee or a
 * distribution option for an order id and read a PayInfo under "distributionInfo".
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.Consignee;
import cn.com.mivemex.mall.model.OrderParams;
import cn.com.mivemex.mall.model.PayInfo;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.Map;

public class ShippingService {

	public long refreshOrder(OrderParams params, ServiceClient client) {
		return client.send("refreshOrder", params, "payInfo", PayInfo.class);
	}

	public long selectConsignee(Integer orderId, Consignee consignee, ServiceClient client) {
		Map request = new HashMap();
		request.put("orderId", orderId);
		// The map pairs the orderId with the chosen consignee.
		request.put("consignee", consignee);
		return client.send("selectConsignee", request, "distributionInfo", PayInfo.class);
	}

	public long selectDistribution(Integer orderId, Integer optionId, ServiceClient client) {
		Map request = new HashMap();
		request.put("orderId", orderId);
		request.put("optionId", optionId);
		return client.send("selectDistribution", request, "distributionInfo", PayInfo.class);
	}
}
