// Stand-in for the microblog sign-in SDK's account state: the platform being authorised (the screen's "platform" extra,
// Weibo when none), the keys SnsService registered, and the tokens and signed-in flags kept in preferences.
package com.syledex.snsservice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AuthManager {

	private static AuthListener authListener = new AuthListener() {
		public void onAuthResult(AuthError error, AuthPlatform platform) {
		}
	};

	private SharedPreferences preferences;

	private AuthPlatform platform;

	public static AuthManager from(Activity activity) {
		AuthManager manager = new AuthManager();
		manager.preferences = activity.getSharedPreferences("sns_auth", Context.MODE_PRIVATE);
		String platform = activity.getIntent().getStringExtra("platform");
		manager.platform = platform != null ? AuthPlatform.valueOf(platform) : AuthPlatform.WEIBO;
		return manager;
	}

	public AuthPlatform getPlatform() {
		return platform;
	}

	public AuthListener getAuthListener() {
		return authListener;
	}

	public String getAppId(AuthPlatform platform) {
		String[] app = SnsService.apps.get(platform);
		return app != null ? app[0] : null;
	}

	public String getRedirectUri(AuthPlatform platform) {
		String[] app = SnsService.apps.get(platform);
		return app != null ? app[2] : null;
	}

	public void saveAccessToken(String token, AuthPlatform platform) {
		preferences.edit().putString(platform + "_access_token", token).commit();
	}

	public void saveExpiresIn(String expiresIn, AuthPlatform platform) {
		preferences.edit().putString(platform + "_expires_in", expiresIn).commit();
	}

	public void saveOpenId(String openId, AuthPlatform platform) {
		preferences.edit().putString(platform + "_openid", openId).commit();
	}

	public String getExpiresIn(AuthPlatform platform) {
		return preferences.getString(platform + "_expires_in", null);
	}

	public boolean isLoggedIn() {
		return preferences.getBoolean(platform + "_logged_in", false);
	}

	public void setLoggedIn(boolean loggedIn) {
		setLoggedIn(loggedIn, platform);
	}

	public void setLoggedIn(boolean loggedIn, AuthPlatform platform) {
		preferences.edit().putBoolean(platform + "_logged_in", loggedIn).commit();
	}
}
