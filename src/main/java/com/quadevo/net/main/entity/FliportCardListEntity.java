/*
 * Holds one card entry, made up of ID, code, amount, sale amount and a validity string. All values
 * are stored as raw strings without checks.
 */
package com.quadevo.net.main.entity;

public class FliportCardListEntity {
	private String CouponID;
	private String CouponCode;
	private String Amt;
	private String SaleAmt;
	/**
	 * Validity is a single preformatted string here, unlike the separate from/to pair in
	 * CouponListEntity.
	 */
	private String ValidTimeStr;
	public String getCouponID() {
		return CouponID;
	}
	public void setCouponID(String couponID) {
		CouponID = couponID;
	}
	public String getCouponCode() {
		return CouponCode;
	}
	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}
	public String getAmt() {
		return Amt;
	}
	public void setAmt(String amt) {
		Amt = amt;
	}
	public String getSaleAmt() {
		return SaleAmt;
	}
	public void setSaleAmt(String saleAmt) {
		SaleAmt = saleAmt;
	}
	public String getValidTimeStr() {
		return ValidTimeStr;
	}
	public void setValidTimeStr(String validTimeStr) {
		ValidTimeStr = validTimeStr;
	}
}
