// Stand-in for the WeChat SDK answer base class (errCode: 0 done, -2 cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
