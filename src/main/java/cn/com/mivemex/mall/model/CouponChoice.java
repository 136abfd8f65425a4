/*
 * Read-only int amounts for one coupon choice: coupon value, coupon and delivery discounts, order
 * amount and tick value.
 */
package cn.com.mivemex.mall.model;

public class CouponChoice {

	private int couponValue;

	private int couponDiscount;

	private int deliveryDiscount;

	private int orderAmount;

	private int tickValue;

	public int getCouponValue() {
		return couponValue;
	}

	public int getCouponDiscount() {
		return couponDiscount;
	}

	public int getDeliveryDiscount() {
		return deliveryDiscount;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public int getTickValue() {
		return tickValue;
	}
}
