/*
 * Pairs a total coupon amount string with a coupon list. The total is never recomputed from the
 * list entries.
 */
package com.quadevo.net.main.entity;

import java.util.List;

public class OrderCouponInfoEntity {
	private String TotalCouponAmt;
	private List<CouponListEntity>CouponList;

	public String getTotalCouponAmt() {
		return TotalCouponAmt;
	}

	public void setTotalCouponAmt(String totalCouponAmt) {
		TotalCouponAmt = totalCouponAmt;
	}

	public List<CouponListEntity> getCouponList() {
		return CouponList;
	}

	public void setCouponList(List<CouponListEntity> couponList) {
		CouponList = couponList;
	}
}
