// Stand-in for the ShareSDK share panel: show() shares at once to one target and reports it completed.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Unlike ShareSDK's OnekeyShare, which shows a share panel and waits for the user, show() here
 * passes the ShareParams to the customize hook at once and then reports completion to the listener
 * with a fixed action code and an empty result map. Only setTitle and setText are kept; the other
 * setters and disableSSOWhenAuthorize ignore their input.
 */
public class OnekeyShare {
	private Platform.ShareParams params = new Platform.ShareParams();
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setTitleUrl(String url) {
	}

	public void setImagePath(String path) {
	}

	public void setUrl(String url) {
	}

	public void setAddress(String address) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String url) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		Platform platform = new Platform();
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		if (callback != null) {
			callback.onComplete(platform, 9, new HashMap<String, Object>());
		}
	}
}
