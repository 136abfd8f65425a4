/*
 * Holds the fields of a scenic-spot sign-in as plain strings with getters and setters: coupon name
 * and value, a sale amount, a validity window, sign numbers for this spot and the next, a
 * next-spot activity flag, a tip title and content, and a customer number. Every setter stores its
 * argument as given, null included. Nothing is parsed or checked, so flags and amounts stay as
 * text and callers must convert them.
 */
package com.quadevo.net.map.entity;

/**
 *  创建景点签到 - 关联上层实体
 */
public class CreateScenicSpotSignEntity {
	/** 优惠券-名称 **/
	private String CouponName;
	/** 优惠券-面值 **/
	private String CouponAmt;
	/** 金额 **/
	private String SaleAmt;
	/** 验证-开始时间 **/
	private String ValidTimeFrom;
	/** 验证-结束时间 **/
	private String ValidTimeTo;
	/** 购物红包：true 是/false 否 **/
	private String IsMix;
	/** 景点签到number **/
	private String ScenicSpotSignNum;
	/** 下一个景点签到number **/
	private String NextScenicSpotSignNum;
	/** 下一个景点是否有活动 **/
	private String NextSpotActivitie;
	/** 是否可签到 **/
	private String Tip;
	/** 签到内容-标题 **/
	private String TipTitle;
	/** 签到内容-回复内容 **/
	private String TipContent;
	/** 客户系统编号 **/
	private String CustomerSysNo;

	/** 优惠券-名称 **/
	public String getCouponName() {
		return CouponName;
	}
	/** 优惠券-名称 **/
	public void setCouponName(String couponName) {
		CouponName = couponName;
	}
	/** 优惠券-面值 **/
	public String getCouponAmt() {
		// Amounts are text with no enforced format; parse them before any arithmetic or
		// comparison.
		return CouponAmt;
	}
	/** 优惠券-面值 **/
	public void setCouponAmt(String couponAmt) {
		CouponAmt = couponAmt;
	}
	/** 金额 **/
	public String getSaleAmt() {
		return SaleAmt;
	}
	/** 金额 **/
	public void setSaleAmt(String saleAmt) {
		SaleAmt = saleAmt;
	}
	/** 验证-开始时间 **/
	public String getValidTimeFrom() {
		// The start and end of the validity window are stored unparsed, and no order between them
		// is enforced here.
		return ValidTimeFrom;
	}
	/** 验证-开始时间 **/
	public void setValidTimeFrom(String validTimeFrom) {
		ValidTimeFrom = validTimeFrom;
	}
	/** 验证-结束时间 **/
	public String getValidTimeTo() {
		return ValidTimeTo;
	}
	/** 验证-结束时间 **/
	public void setValidTimeTo(String validTimeTo) {
		ValidTimeTo = validTimeTo;
	}
	/** 购物红包：true 是/false 否 **/
	public String getIsMix() {
		// The field comment gives true and false as values, but the type is String, so compare the
		// text rather than treat it as a boolean.
		return IsMix;
	}
	/** 购物红包：true 是/false 否 **/
	public void setIsMix(String isMix) {
		IsMix = isMix;
	}
	/** 景点签到number **/
	public String getScenicSpotSignNum() {
		return ScenicSpotSignNum;
	}
	/** 景点签到number **/
	public void setScenicSpotSignNum(String scenicSpotSignNum) {
		ScenicSpotSignNum = scenicSpotSignNum;
	}
	/** 下一个景点签到number  **/
	public String getNextScenicSpotSignNum() {
		return NextScenicSpotSignNum;
	}
	/** 下一个景点签到number  **/
	public void setNextScenicSpotSignNum(String nextScenicSpotSignNum) {
		NextScenicSpotSignNum = nextScenicSpotSignNum;
	}
	/** 下一个景点是否有活动**/
	public String getNextSpotActivitie() {
		return NextSpotActivitie;
	}
	/** 下一个景点是否有活动**/
	public void setNextSpotActivitie(String nextSpotActivitie) {
		NextSpotActivitie = nextSpotActivitie;
	}
	/** 是否可签到**/
	public String getTip() {
		return Tip;
	}
	/** 是否可签到**/
	public void setTip(String tip) {
		// Also a yes/no value kept as text; nothing in this class maps it to a boolean.
		Tip = tip;
	}
	/** 签到内容-标题**/
	public String getTipTitle() {
		return TipTitle;
	}
	/** 签到内容-标题**/
	public void setTipTitle(String tipTitle) {
		TipTitle = tipTitle;
	}
	/** 签到内容-回复内容**/
	public String getTipContent() {
		return TipContent;
	}
	/** 签到内容-回复内容**/
	public void setTipContent(String tipContent) {
		TipContent = tipContent;
	}
	/** 客户系统编号**/
	public String getCustomerSysNo() {
		return CustomerSysNo;
	}
	/** 客户系统编号**/
	public void setCustomerSysNo(String customerSysNo) {
		CustomerSysNo = customerSysNo;
	}
}
