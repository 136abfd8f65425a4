/*
 * Read-only notification record, as NotificationService.fetchNotification returns it.
 */
package cn.com.mivemex.mall.model;

public class MallNotification {

	/**
	 * Value getType returns for a product notification.
	 */
	public static final int TYPE_PRODUCT = 1;

	/**
	 * Boxed, so it may be null.
	 */
	private Integer id;

	private String title;

	private String content;

	private int type;

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}
}
