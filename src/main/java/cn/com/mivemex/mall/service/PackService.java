/*
 * Builds the requests for loading packs and passes each to ServiceClient.send, returning the long
 * it gives back. loadPacks sends a group's id with its paging and expects a CommentResult of Pack
 * under "result". loadPack sends a single id and expects one Pack under "pack".
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.Pack;
import cn.com.mivemex.mall.model.PackList;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentResult;

import java.util.HashMap;
import java.util.Map;

public class PackService {

	/**
	 * The page of the group's packs that its paging names.
	 */
	public long loadPacks(PackList packList, ServiceClient client) {
		Map request = new HashMap();
		request.put("id", packList.getId());
		request.put("paging", packList.getPaging());
		return client.send("loadPacks", request, "result", new TypeToken<CommentResult<Pack>>() {
		}.getType());
	}

	public long loadPack(Integer id, ServiceClient client) {
		Map request = new HashMap();
		request.put("id", id);
		// A non-generic reply type can be given as a plain class; the generic ones in these
		// services need a TypeToken instead.
		return client.send("loadPack", request, "pack", Pack.class);
	}
}
