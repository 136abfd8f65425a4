// Stand-in for the WeChat SDK's send-message request (obfuscated name; a transaction, b message, c scene: 0 friends, 1 timeline).
package com.tencent.mm.sdk.openapi;

public class d {
	public String a;
	public WXMediaMessage b;
	public int c;
}
