/*
 * Wraps the area and consignee server calls. Each returns the ServiceClient's request id, with the
 * answer under the named key. appendParams stands apart: it adds the logged-in user's id to a map
 * the caller supplies.
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.model.AreaResult;
import cn.com.mivemex.mall.model.Consignee;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaService {

	/**
	 * Adds the logged-in member to a request's parameters.
	 */
	public void appendParams(Map params) {
		Integer userId = AppContext.getInstance().getUserId();
		if (userId != null) {
			// The id is put as a String; with no logged-in user the map gets no userId key at all.
			params.put("userId", String.valueOf(userId));
		}
	}

	/**
	 * The provinces when parent is null, else the parent's cities or areas.
	 */
	public long loadAreas(AreaResult parent, ServiceClient client) {
		Map request = new HashMap();
		// A null parent is sent as parentId 0; for example, loadAreas(null, c) asks for parentId
		// 0, otherwise the parent's own id is sent.
		request.put("parentId", parent == null ? 0 : parent.getId());
		return client.send("loadAreas", request, "areas", new TypeToken<List<AreaResult>>() {
		}.getType());
	}

	public long saveConsignee(Consignee consignee, ServiceClient client) {
		// The consignee object itself is the request body, and a Consignee is expected back under
		// "consignee".
		return client.send("saveConsignee", consignee, "consignee", Consignee.class);
	}

	public long setDefaultConsignee(Consignee consignee, ServiceClient client) {
		return client.send("setDefaultConsignee", consignee, "consignee", Consignee.class);
	}

	public long deleteConsignee(Consignee consignee, ServiceClient client) {
		// A null reply type means the "result" entry is not mapped to any class.
		return client.send("deleteConsignee", consignee, "result", null);
	}
}
