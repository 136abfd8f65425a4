/*
 * Posts a shop comment built from its parts into one map and returns the client's request id.
 */
package cn.com.mivemex.mall.service;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.Map;

public class CommentService {

	/**
	 * Adds the logged-in member's comment on a shop.
	 */
	public long addShopComment(Integer shopId, String title, String comment, float rating, ServiceClient client) {
		Map request = new HashMap();
		request.put("shopId", shopId);
		request.put("title", title);
		// The comment argument is sent under the key "content", not "comment".
		request.put("content", comment);
		request.put("rating", rating);
		// A null reply type: only the "result" entry comes back, mapped to no class.
		return client.send("addShopComment", request, "result", null);
	}
}
