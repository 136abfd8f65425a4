package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.ShopInfo;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopService {

	/**
	 * The shops marked on the city map.
	 */
	public long loadShops(ServiceClient client) {
		return client.send("loadShops", null, "shops", new TypeToken<List<ShopInfo>>() {
		}.getType());
	}

	/**
	 * A shop with its gift options.
	 */
	public long loadShop(Integer id, ServiceClient client) {
		Map request = new HashMap();
		request.put("id", id);
		return client.send("loadShop", request, "shop", ShopInfo.class);
	}
}
