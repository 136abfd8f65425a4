/*
 * Requests hot spots, either one page of them by CommentPaging or a single one by id. Both return
 * the client's request id.
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.HotSpot;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The hot spot server calls.
 */
public class DeliveryTickListener {

	/**
	 * One page of hot spots, newest first, under "hotSpots".
	 */
	public long loadHotSpots(CommentPaging paging, ServiceClient client) {
		// The paging object is the request body itself, and the reply is parsed as
		// CommentResult<HotSpot> through the TypeToken.
		return client.send("loadHotSpots", paging, "hotSpots", new TypeToken<CommentResult<HotSpot>>() {
		}.getType());
	}

	public long loadHotSpot(int id, ServiceClient client) {
		Map request = new HashMap();
		// The int id is boxed into the map as an Integer under "id".
		request.put("id", id);
		return client.send("loadHotSpot", request, "hotSpot", HotSpot.class);
	}
}
