/*
 * Loads strategies from the server. A PagingStore query is sent as is for a page of
 * StrategyDetail. A single StrategyDetail is fetched by its String id under "detail". Both return
 * the long from ServiceClient.send.
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.PagingStore;
import cn.com.mivemex.mall.model.StrategyDetail;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentResult;

import java.util.HashMap;
import java.util.Map;

public class StrategyService {

	/**
	 * One page of the category's strategies, under "result".
	 */
	public long loadStrategies(PagingStore query, ServiceClient client) {
		return client.send("loadStrategies", query, "result", new TypeToken<CommentResult<StrategyDetail>>() {
		}.getType());
	}

	public long loadStrategy(String id, ServiceClient client) {
		Map request = new HashMap();
		request.put("id", id);
		return client.send("loadStrategy", request, "detail", StrategyDetail.class);
	}
}
