/*
 * A delivery option with an Integer id, a name and two int charges, a basic payment and an extra
 * payment.
 */
package cn.com.mivemex.mall.model;

public class DeliveryOption {

	private Integer id;

	private String name;

	private int basicPayment;

	private int extraPayment;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getBasicPayment() {
		return basicPayment;
	}

	public int getExtraPayment() {
		return extraPayment;
	}
}
