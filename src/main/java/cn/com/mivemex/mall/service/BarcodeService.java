/*
 * Sends a barcode lookup and returns the client's request id; the SearchResult comes back under
 * "result".
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.SearchResult;

import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.Map;

public class BarcodeService {

	public long searchBarcode(String barcode, ServiceClient client) {
		Map request = new HashMap();
		request.put("barcode", barcode);
		return client.send("searchBarcode", request, "result", SearchResult.class);
	}
}
