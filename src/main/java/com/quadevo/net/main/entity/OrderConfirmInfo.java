/*
 * Holds confirmation-time data, namely receive info, a coupon list, and the customer's valid score
 * with min/max point pay and a point exchange rate. All point values are strings, so any
 * conversion is left to the caller.
 */
package com.quadevo.net.main.entity;

import java.util.List;

public class OrderConfirmInfo {
	private OrderReceiveInfoEntity OrderReceiveInfo;
	/**
	 * This coupon list uses the same element type as OrderCouponInfoEntity's list. The two lists
	 * are independent objects.
	 */
	private List<CouponListEntity> CouponList;
	private String CustomerValidScore;
	/**
	 * MinPointPay and MaxPointPay are not checked against each other or against
	 * CustomerValidScore. A min above the max is stored unchanged.
	 */
	private String MinPointPay;
	private String MaxPointPay;
	private String PointExchangeRate;
	
	public String getCustomerValidScore() {
		return CustomerValidScore;
	}

	public void setCustomerValidScore(String customerValidScore) {
		CustomerValidScore = customerValidScore;
	}

	public String getMinPointPay() {
		return MinPointPay;
	}

	public void setMinPointPay(String minPointPay) {
		MinPointPay = minPointPay;
	}

	public String getMaxPointPay() {
		return MaxPointPay;
	}

	public void setMaxPointPay(String maxPointPay) {
		MaxPointPay = maxPointPay;
	}

	public String getPointExchangeRate() {
		return PointExchangeRate;
	}

	public void setPointExchangeRate(String pointExchangeRate) {
		PointExchangeRate = pointExchangeRate;
	}

	public OrderReceiveInfoEntity getOrderReceiveInfo() {
		return OrderReceiveInfo;
	}

	public void setOrderReceiveInfo(OrderReceiveInfoEntity orderReceiveInfo) {
		OrderReceiveInfo = orderReceiveInfo;
	}

	public List<CouponListEntity> getCouponList() {
		return CouponList;
	}

	public void setCouponList(List<CouponListEntity> couponList) {
		CouponList = couponList;
	}

}
