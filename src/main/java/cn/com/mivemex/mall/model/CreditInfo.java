/*
 * Nests the checkout answer in small holder classes. Each field starts as an empty object rather
 * than null, so on a fresh instance a chain such as getSettlement().getAmounts().getMaxCredit()
 * runs without null checks.
 */
package cn.com.mivemex.mall.model;

/**
 * The server's answer to a checkout: the cart as checked, the order's first consignee, how it may
 * be paid, and the settlement amounts.
 */
public class CreditInfo {

	private CartEntry cart = new CartEntry();
	private OrderResult orderResult = new OrderResult();
	private PayInfo payInfo = new PayInfo();
	private Settlement settlement = new Settlement();

	public static class OrderResult {

		/**
		 * Starts as a blank Consignee, so an answer without one still yields an object, with a
		 * null id.
		 */
		private Consignee consignee = new Consignee();

		public Consignee getConsignee() {
			return consignee;
		}
	}

	public static class Settlement {

		private Amounts amounts = new Amounts();

		public Amounts getAmounts() {
			return amounts;
		}
	}

	public static class Amounts {

		private int couponDiscount;
		private int deliveryDiscount;
		private int maxCredit;

		/**
		 * Returns the coupon discount only; the delivery discount stored beside it has no getter
		 * here.
		 */
		public int getDiscount() {
			return couponDiscount;
		}

		public void setCouponDiscount(int couponDiscount) {
			this.couponDiscount = couponDiscount;
		}

		public void setDeliveryDiscount(int deliveryDiscount) {
			this.deliveryDiscount = deliveryDiscount;
		}

		public int getMaxCredit() {
			return maxCredit;
		}
	}

	public CartEntry getCart() {
		return cart;
	}

	public OrderResult getOrderResult() {
		return orderResult;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public Settlement getSettlement() {
		return settlement;
	}
}
