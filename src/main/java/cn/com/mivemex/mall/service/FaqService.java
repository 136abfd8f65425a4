/*
 * Loads the FAQ list, or one entry by sysno. Both return the client's request id, with the answer
 * under "faqs" or "faq".
 */
package cn.com.mivemex.mall.service;

import cn.com.mivemex.mall.model.FaqItem;

import com.google.gson.reflect.TypeToken;
import com.syledex.android.task.ServiceClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqService {

	public long loadFaqs(ServiceClient client) {
		return client.send("loadFaqs", null, "faqs", new TypeToken<List<FaqItem>>() {
		}.getType());
	}

	public long loadFaq(int sysno, ServiceClient client) {
		Map request = new HashMap();
		// The lookup key is sent as "sysno", matching the parameter name.
		request.put("sysno", sysno);
		return client.send("loadFaq", request, "faq", FaqItem.class);
	}
}
