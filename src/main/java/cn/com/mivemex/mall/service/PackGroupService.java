/*
 * Asks the server through the given ServiceClient for the pack groups, sending no request, with
 * "result" as the reply key and a CommentResult of PackList as the reply type.
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.PackList;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.page.CommentResult;

public class PackGroupService {

	public long loadPackGroups(ServiceClient client) {
		return client.send("loadPackGroups", null, "result", new TypeToken<CommentResult<PackList>>() {
		}.getType());
	}
}
