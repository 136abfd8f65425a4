/*
 * Wraps the server's product calls: search, one product, favorites, recently viewed items,
 * recommendations and hot keywords. Each method builds its request and returns the long from
 * ServiceClient.send. The request is the given object itself, a map keyed "id" or "ids", or null
 * when the call takes no input. Generic replies are described by a Gson TypeToken subclass so the
 * element type survives erasure. addFavorite and removeFavorite pass null as the reply type.
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.BrandInfo;
import cn.com.mivemex.mall.model.GiftOption;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductService {

	/**
	 * One page of the products the query asks for, under "result".
	 */
	public long searchProducts(BrandInfo query, ServiceClient client) {
		// The query object is sent as the request itself, not wrapped in a map.
		return client.send("searchProducts", query, "result", new TypeToken<CommentResult<GiftOption>>() {
		}.getType());
	}

	public long loadProduct(Integer id, ServiceClient client) {
		Map request = new HashMap();
		request.put("id", id);
		return client.send("loadProduct", request, "product", GiftOption.class);
	}

	public long addFavorite(Integer id, ServiceClient client) {
		Map request = new HashMap();
		request.put("id", id);
		return client.send("addFavorite", request, "favorite", null);
	}

	/**
	 * The products of the given ids, in their order, under "products".
	 */
	public long loadRecentItems(List ids, ServiceClient client) {
		Map request = new HashMap();
		request.put("ids", ids);
		// The ids are sent as given, so their order and any duplicates are the caller's.
		return client.send("loadRecentItems", request, "products", new TypeToken<List<GiftOption>>() {
		}.getType());
	}

	public long loadRecommendedProducts(ServiceClient client) {
		return client.send("loadRecommendedProducts", null, "products", new TypeToken<List<GiftOption>>() {
		}.getType());
	}

	public long queryFavorites(ServiceClient client) {
		return client.send("queryFavorites", null, "favorites", new TypeToken<List<GiftOption>>() {
		}.getType());
	}

	public long removeFavorite(GiftOption product, ServiceClient client) {
		// Unlike addFavorite, this sends the whole product object rather than a map holding its
		// id.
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
