// Stand-in for the WeChat SDK handle: WeChat is never installed, so no request is sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class IWXAPI {
	public boolean isWXAppInstalled() {
		return false;
	}

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean sendReq(BaseReq req) {
		return false;
	}
}
