package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.CommentPage;
import cn.com.mivemex.mall.model.ShopComment;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentResult;

public class CommentListService {

	/**
	 * One page of the comments on the shop the query names (its productId).
	 */
	public long loadShopComments(CommentPage query, ServiceClient client) {
		return client.send("loadShopComments", query, "comments", new TypeToken<CommentResult<ShopComment>>() {
		}.getType());
	}
}
