package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.GiftOption;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;

public class ProductCommentService {

	/**
	 * One page of the products the member bought and has not commented on yet.
	 */
	public long loadCommentProducts(CommentPaging paging, ServiceClient client) {
		return client.send("loadCommentProducts", paging, "result", new TypeToken<CommentResult<GiftOption>>() {
		}.getType());
	}
}
