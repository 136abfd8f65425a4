// Stand-in for the microblog sign-in SDK's set-up: keeps each platform's app key and callback URL for the authorising screen.
package com.syledex.snsservice;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SnsService {

	private static SnsService instance;

	static final Map<AuthPlatform, String[]> apps = new HashMap<AuthPlatform, String[]>();

	public static synchronized SnsService getInstance(Activity activity) {
		if (instance == null) {
			instance = new SnsService();
		}
		return instance;
	}

	public void registerSinaWeibo(String appKey, String appSecret, String callbackUrl) {
		apps.put(AuthPlatform.WEIBO, new String[] {appKey, appSecret, callbackUrl});
	}

	public void registerTencentWeibo(String consumerKey, String consumerSecret, String callbackUrl) {
		apps.put(AuthPlatform.QQWEIBO, new String[] {consumerKey, consumerSecret, callbackUrl});
	}
}
