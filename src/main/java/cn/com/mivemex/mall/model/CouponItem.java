/*
 * One gift entry in a cart answer, carrying only its name.
 */
package cn.com.mivemex.mall.model;

public class CouponItem {

	private String name;

	public String getName() {
		return name;
	}
}
