/*
 * Gathers an order's amounts, pay mode names, coupons, delivery options and styles, and a time
 * range in one object. Every list and the AmountInfo are created with the object, and AmountInfo
 * starts with both amounts at 0. timeRange alone stays null until setTimeRange is called.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the order may be paid and delivered with, and its amounts.
 */
public class PayInfo {

	private AmountInfo amountInfo = new AmountInfo();
	private List<String> items = new ArrayList<String>();
	private List<Coupon> coupons = new ArrayList<Coupon>();
	private List<DeliveryOption> deliveryOptions = new ArrayList<DeliveryOption>();
	private List<DeliveryStyle> deliveryStyles = new ArrayList<DeliveryStyle>();
	/**
	 * The only field left null on construction, so readers of getTimeRange must allow for null.
	 */
	private TimeRange timeRange;

	/**
	 * Plain pair of ints with getters and setters; a new AmountInfo reads 0 for both.
	 */
	public static class AmountInfo {

		private int payAmount;
		private int deliveryFee;

		public int getPayAmount() {
			return payAmount;
		}

		public void setPayAmount(int payAmount) {
			this.payAmount = payAmount;
		}

		public int getDeliveryFee() {
			return deliveryFee;
		}

		public void setDeliveryFee(int deliveryFee) {
			this.deliveryFee = deliveryFee;
		}
	}

	public AmountInfo getAmountInfo() {
		return amountInfo;
	}

	/**
	 * The pay modes offered, by name.
	 */
	public List getItems() {
		return items;
	}

	public List getCoupons() {
		return coupons;
	}

	/**
	 * Swaps in the caller's list object, so a list taken earlier from getCoupons no longer
	 * reflects this PayInfo.
	 */
	public void setCoupons(List coupons) {
		this.coupons = coupons;
	}

	public List getDeliveryOptions() {
		return deliveryOptions;
	}

	/**
	 * Like setCoupons, this replaces the list object rather than copying into the existing one.
	 */
	public void setDeliveryOptions(List deliveryOptions) {
		this.deliveryOptions = deliveryOptions;
	}

	public List getDeliveryStyles() {
		return deliveryStyles;
	}

	public TimeRange getTimeRange() {
		return timeRange;
	}

	public void setTimeRange(TimeRange timeRange) {
		this.timeRange = timeRange;
	}
}
