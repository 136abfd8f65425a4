/*
 * Holds a product comment's title, text, rating, author name and time. Only getters are declared,
 * so nothing in this class changes the fields from their null or 0 defaults.
 */
package cn.com.mivemex.mall.model;

import java.util.Date;

/**
 * A member's comment on a product.
 */
public class ProductComment {

	private String title;

	private String content;

	private float rating;

	private String userName;

	private Date time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public float getRating() {
		return rating;
	}

	public String getUserName() {
		return userName;
	}

	public Date getTime() {
		return time;
	}
}
