// Stand-in for the WeChat SDK's shared message (obfuscated fields: b title, c description).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String b;
	public String c;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}
}
