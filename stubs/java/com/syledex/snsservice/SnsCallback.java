// Stand-in for the microblog sharing SDKs: hears how a share ended.
package com.syledex.snsservice;

public abstract class SnsCallback {

	public abstract void onComplete(SnsPlatform platform);

	public void onError(String message) {
	}
}
