package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.CommentPage;
import cn.com.mivemex.mall.model.ProductComment;
import cn.com.mivemex.mall.model.ShopComment;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentResult;

import java.util.HashMap;
import java.util.Map;

public class CommentListService {

	public long loadComments(CommentPage query, ServiceClient client) {
		return client.send("loadComments", query, "result", new TypeToken<CommentResult<ProductComment>>() {
		}.getType());
	}

	/**
	 * Writes the member's comment on the product, replacing the one written before.
	 */
	public long updateComment(Integer productId, String title, String content, float rating, ServiceClient client) {
		Map request = new HashMap();
		request.put("productId", productId);
		request.put("title", title);
		request.put("content", content);
		request.put("rating", rating);
		return client.send("updateComment", request, "comment", null);
	}

	/**
	 * One page of the comments on the shop the query names (its productId).
	 */
	public long loadShopComments(CommentPage query, ServiceClient client) {
		return client.send("loadShopComments", query, "comments", new TypeToken<CommentResult<ShopComment>>() {
		}.getType());
	}
}
