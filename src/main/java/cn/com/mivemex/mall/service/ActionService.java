/*
 * Sends an action request through a ServiceClient and keeps the reply's action in a static map.
 * That map is shared by every ActionService instance and keyed by id.
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.ActionInfo;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.Map;

public class ActionService {

	private static Map cache = new HashMap();

	/**
	 * Loads an action and keeps it for getCachedAction.
	 */
	public long loadAction(int id, ServiceClient client) {
		Map request = new HashMap();
		request.put("id", id);
		long requestId = client.send("loadAction", request, "action", ActionInfo.class);
		// Reads client.getMessage() right after send and stores its "action" entry under the boxed
		// int id that getCachedAction also uses.
		cache.put(id, client.getMessage().get("action"));
		return requestId;
	}

	public ActionInfo getCachedAction(int id) {
		// Returns null for an id never passed to loadAction.
		return (ActionInfo) cache.get(id);
	}
}
