/*
 * Read-only hot spot record that SettingsCache passes from the hot spot list to its detail screen.
 */
package cn.com.mivemex.mall.model;

public class HotSpot {

	private int id;

	private String title;

	/**
	 * Kept as unparsed text.
	 */
	private String date;

	private String url;

	private String content;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
