/*
 * Holds one coupon's name, amount, code, type, sale amount, validity window and mix flag as
 * strings, plus a boolean selection flag. Setters store values as given, with no parsing or
 * validation, so any numeric or date handling is left to the caller.
 */
package com.quadevo.net.main.entity;

public class CouponListEntity {
	private String CouponName;
	private String CouponAmt;
	private String CouponCode;
	private String CouponType;
	private String SaleAmt;
	private String ValidTimeTo;
	private String ValidTimeFrom;
	/**
	 * selected is the only field with an initial value. A new instance reads false here, while
	 * every String field reads null until set.
	 */
	private boolean selected = false;
	/**
	 * IsMix is kept as a String rather than a boolean, so callers must compare its text
	 * themselves.
	 */
	private String IsMix;
	public String getCouponName() {
		return CouponName;
	}

	public void setCouponName(String couponName) {
		CouponName = couponName;
	}

	public String getCouponAmt() {
		return CouponAmt;
	}

	public void setCouponAmt(String couponAmt) {
		CouponAmt = couponAmt;
	}

	public String getCouponType() {
		return CouponType;
	}

	public void setCouponType(String couponType) {
		CouponType = couponType;
	}

	public String getSaleAmt() {
		return SaleAmt;
	}

	public void setSaleAmt(String saleAmt) {
		SaleAmt = saleAmt;
	}

	public String getCouponCode() {
		return CouponCode;
	}

	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}

	public String getValidTimeTo() {
		return ValidTimeTo;
	}

	public void setValidTimeTo(String validTimeTo) {
		ValidTimeTo = validTimeTo;
	}

	public String getValidTimeFrom() {
		return ValidTimeFrom;
	}

	public void setValidTimeFrom(String validTimeFrom) {
		ValidTimeFrom = validTimeFrom;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getIsMix() {
		return IsMix;
	}

	public void setIsMix(String isMix) {
		IsMix = isMix;
	}
}
