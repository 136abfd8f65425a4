package cn.com.mivemex.mall.model;

/**
 * A member's comment on a shop: title, text and rating (0 to 5).
 */
public class ShopComment {

	private String author;

	private String title;

	private String content;

	private float rating;

	private String createTime;

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public float getRating() {
		return rating;
	}

	public String getCreateTime() {
		return createTime;
	}
}
