/*
 * One message in a cart answer, kept as display text only.
 */
package cn.com.mivemex.mall.model;

public class CartMessage {

	private String message;

	public String getMessage() {
		return message;
	}
}
