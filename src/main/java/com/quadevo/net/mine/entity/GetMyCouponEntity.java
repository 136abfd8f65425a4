/*
 * Holds one coupon: identifiers, amounts, a validity window, status, type and display strings, all
 * as Strings, plus a selection flag kept only on the device.
 */
package com.quadevo.net.mine.entity;

public class GetMyCouponEntity {

	private String SysNo;
	private String CouponName;
	private String CouponCode;
	/**
	 * CouponAmt and CouponAmtShow are separate fields; nothing here derives one from the other.
	 * The same holds for CouponType with CouponTypeShow and for Status with StatusName.
	 */
	private String CouponAmt;
	private String SaleAmt;
	private String UseInfo;
	private String BarchName;
	/**
	 * The validity bounds are Strings, so any date comparison needs the caller to parse them
	 * first.
	 */
	private String ValidTimeFrom;
	private String ValidTimeTo;
	private String StatusName;
	private String Status;

	/**
	 * IsMix is kept as a String, so callers compare its text rather than a boolean.
	 */
	private String IsMix;
	private String CouponAmtShow;
	private String CouponType;
	private String CouponTypeShow;

	/**
	 * Starts false and changes only through setSelected. It is local UI state kept beside the
	 * response fields.
	 */
	private boolean isSelected = false;

	public String getCouponType() {
		return CouponType;
	}

	public void setCouponType(String couponType) {
		CouponType = couponType;
	}

	public String getCouponTypeShow() {
		return CouponTypeShow;
	}

	public void setCouponTypeShow(String couponTypeShow) {
		CouponTypeShow = couponTypeShow;
	}

	
	public String getIsMix() {
		return IsMix;
	}

	public void setIsMix(String isMix) {
		IsMix = isMix;
	}

	public String getCouponAmtShow() {
		return CouponAmtShow;
	}

	public void setCouponAmtShow(String couponAmtShow) {
		CouponAmtShow = couponAmtShow;
	}

	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}

	public String getCouponName() {
		return CouponName;
	}

	public void setCouponName(String couponName) {
		CouponName = couponName;
	}

	public String getCouponCode() {
		return CouponCode;
	}

	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}

	public String getCouponAmt() {
		return CouponAmt;
	}

	public void setCouponAmt(String couponAmt) {
		CouponAmt = couponAmt;
	}

	public String getSaleAmt() {
		return SaleAmt;
	}

	public void setSaleAmt(String saleAmt) {
		SaleAmt = saleAmt;
	}

	public String getUseInfo() {
		return UseInfo;
	}

	public void setUseInfo(String useInfo) {
		UseInfo = useInfo;
	}

	public String getBarchName() {
		return BarchName;
	}

	public void setBarchName(String barchName) {
		BarchName = barchName;
	}

	public String getValidTimeFrom() {
		return ValidTimeFrom;
	}

	public void setValidTimeFrom(String validTimeFrom) {
		ValidTimeFrom = validTimeFrom;
	}

	public String getValidTimeTo() {
		return ValidTimeTo;
	}

	public void setValidTimeTo(String validTimeTo) {
		ValidTimeTo = validTimeTo;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
