/*
 * Requests recommendation data through ServiceClient.send and returns the long it gives back. A
 * single RecommendData comes back under "recommend", both for the top recommendation and for one
 * recommendation's sections. The paged list comes back as a CommentResult under "recommends".
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.RecommendData;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;

import java.util.HashMap;
import java.util.Map;

public class RecommendService {

	/**
	 * The recommended travel notes.
	 */
	public long loadRecommendData(ServiceClient client) {
		return client.send("loadRecommendData", null, "recommend", RecommendData.class);
	}

	/**
	 * One page of the recommendations.
	 */
	public long loadRecommends(CommentPaging paging, ServiceClient client) {
		return client.send("loadRecommends", paging, "recommends", new TypeToken<CommentResult<RecommendData>>() {
		}.getType());
	}

	/**
	 * A recommendation with its sections of notes.
	 */
	public long loadSections(int recommendId, ServiceClient client) {
		Map request = new HashMap();
		request.put("id", recommendId);
		// The server call is named loadRecommendSections; the int id is boxed into the map.
		return client.send("loadRecommendSections", request, "recommend", RecommendData.class);
	}
}
