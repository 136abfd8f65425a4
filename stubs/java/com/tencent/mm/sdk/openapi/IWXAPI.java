// Stand-in for the WeChat SDK handle: WeChat is not installed, so no request is sent (the obfuscated members a(), b(), a(d) see it installed only when a test sets installed).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
	/** Set by a test's own call: WeChat then counts as installed and supported, and the requests sent are kept. */
	public static boolean installed;
	public static List<d> sent = new ArrayList<d>();

	public boolean isWXAppInstalled() {
		return false;
	}

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean sendReq(BaseReq req) {
		return false;
	}

	public boolean a() {
		return installed;
	}

	public boolean b() {
		return installed;
	}

	public boolean a(d req) {
		if (installed) {
			sent.add(req);
		}
		return installed;
	}
}
