package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.GiftOption;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.List;

public class ProductService {

	public long queryFavorites(ServiceClient client) {
		return client.send("queryFavorites", null, "favorites", new TypeToken<List<GiftOption>>() {
		}.getType());
	}

	public long removeFavorite(GiftOption product, ServiceClient client) {
		return client.send("removeFavorite", product, "result", null);
	}

	/**
	 * The keywords searched most, under "keywords".
	 */
	public long loadHotKeywords(ServiceClient client) {
		return client.send("loadHotKeywords", null, "keywords", new TypeToken<List<String>>() {
		}.getType());
	}
}
