/*
 * Keeps one pending share, its text, picture and target platform, in a lazily created singleton,
 * so the screen that prepares a share and the screen that sends it see the same values.
 */
package cn.com.mivemex.mall.manager;

import android.graphics.Bitmap;

import com.syledex.snsservice.SnsPlatform;

/**
 * What is to be shared, and where.
 */
public class ShareManager {

	private static ShareManager instance;

	private String content;
	private Bitmap image;
	private SnsPlatform platform;

	public static synchronized ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	/**
	 * Clears all three fields so a later share does not carry over the text, picture or platform
	 * of an earlier one.
	 */
	public void reset() {
		content = null;
		image = null;
		platform = null;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Bitmap getImage() {
		return image;
	}

	public SnsPlatform getPlatform() {
		return platform;
	}

	public void setPlatform(SnsPlatform platform) {
		this.platform = platform;
	}
}
