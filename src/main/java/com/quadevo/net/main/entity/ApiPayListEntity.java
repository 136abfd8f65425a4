/*
 * Holds only the deal id, which CooperationCouponAdapter shows as the coupon code.
 */
package com.quadevo.net.main.entity;

import java.io.Serializable;

/**
 * 合作商家抵用券
 */
public class ApiPayListEntity implements Serializable {
	private String DealId;

	public String getDealId() {
		return DealId;
	}
}
