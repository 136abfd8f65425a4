// Stand-in for the microblog sharing SDKs (Sina and Tencent Weibo): no account is bound, and a share is answered as sent.
package com.syledex.snsservice;

import android.app.Activity;
import android.graphics.Bitmap;

public class SnsManager {

	private static SnsManager instance;

	public static synchronized SnsManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new SnsManager();
		}
		return instance;
	}

	public boolean isBound(SnsPlatform platform) {
		return false;
	}

	public String getUserName(SnsPlatform platform) {
		return "";
	}

	public void selectPlatform(SnsPlatform platform) {
	}

	public void share(Activity activity, String content, Bitmap image, final SnsPlatform platform, final SnsCallback callback) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				callback.onComplete(platform);
			}
		});
	}
}
