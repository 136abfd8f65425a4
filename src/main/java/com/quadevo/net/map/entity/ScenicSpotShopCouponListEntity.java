/*
 * Describes one coupon in a shop's coupon list by system number, coupon code and name. All three
 * are strings, stored and returned through accessors that do no checks.
 */
package com.quadevo.net.map.entity;

/**
 *  优惠券列表 - 关联上层实体
 */
public class ScenicSpotShopCouponListEntity {
	/** 系统编号 **/
	private String SysNo;
	/** 优惠券Code **/
	private String CouponCode;
	/** 优惠券名称 **/
	private String Name;
	
	/** 系统编号 **/
	public String getSysNo() {
		return SysNo;
	}
	/** 系统编号 **/
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	/** 优惠券Code **/
	public String getCouponCode() {
		// The code and the display name are set independently and may differ.
		return CouponCode;
	}
	/** 优惠券Code **/
	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}
	/** 优惠券名称 **/
	public String getName() {
		return Name;
	}
	/** 优惠券名称 **/
	public void setName(String name) {
		Name = name;
	}
	
}
