package cn.com.mivemex.mall.service;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.Map;

public class TravelNoteSyncService {

	/**
	 * Tells the server which notes (comma-separated ids) have been uploaded.
	 */
	public void sync(String ids) {
		Map request = new HashMap();
		request.put("ids", ids);
		ServiceClient.call("syncTravelNotes", request, null);
	}
}
