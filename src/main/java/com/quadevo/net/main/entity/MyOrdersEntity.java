/*
 * Describes one order as listed for a customer. It holds identifiers, names, dates, amount
 * strings, display and state flags, takeout-time values and the order's product lines. The
 * booleans are primitives, so an unset flag reads false and cannot be told apart from an explicit
 * false. Every String reads null until set. No method computes or validates anything. Getters
 * return the stored references, including the product list, which is neither copied nor wrapped.
 */
package com.quadevo.net.main.entity;

import java.util.List;

/**
 * The class is not Serializable, although its NormalProductsEntity elements are. Serializing an
 * order object directly would fail.
 */
public class MyOrdersEntity {
	/**
	 * SOSysNo and SOID are two separate identifiers for the order. Neither is derived from the
	 * other.
	 */
	private String SOSysNo;
	private String SOID;
	private String StatusName;
	private String OrderDate;
	private String ReceiveName;
	private String PayTypeName;
	private String SoReviewStatus;
	/**
	 * The pay type is kept as a number string, a name and a channel type. They are independent
	 * fields with no consistency check.
	 */
	private String PayTypeSysNo;
	private String PayTypeChannelType;
	private String ShipTypeName;
	/**
	 * Like every amount here, ShipPrice is a String. Arithmetic needs parsing and null handling by
	 * the caller.
	 */
	private String ShipPrice;
	private String FreeShipFeePay;
	private String DiscountAmt;
	private String CouponAmt;
	private String PointAmt;
	private String PointPay;
	private String TotalAmt;
	private String BranchName;
	/**
	 * The flags default to false. A flag a producer never sets therefore hides its link or button
	 * and reports the state as not reached.
	 */
	private boolean IsShowCancelLink;
	private boolean IsShowUpdateLink;
	private boolean IsShowPaymentBtn;
	private boolean IsShipTypeDelivery;
	private boolean IsReviewed;
	private boolean IsTakeTimeoutOpt;
	private boolean IsOverdue;
	/**
	 * TakeoutTimeMax, TakeoutTimeInfo and TakeoutTime are three independent takeout-time holders.
	 * Setting one never updates another.
	 */
	private String TakeoutTimeMax;
	private TakeoutTimeInfoEntity TakeoutTimeInfo;
	private String TakeoutTime;
	private String TicketSysNo;
	private boolean IsShowAir;
	/**
	 * NormalProducts may be null when never set, so callers iterating it must check first.
	 */
	private List<NormalProductsEntity>NormalProducts;

	/**
	 * Boolean getters are named isIs... because each field starts with Is. Renaming the field or
	 * getter changes the property name derived from the method.
	 */
	public boolean isIsShowAir() {
		return IsShowAir;
	}

	public void setIsShowAir(boolean isShowAir) {
		IsShowAir = isShowAir;
	}

	public String getTicketSysNo() {
		return TicketSysNo;
	}

	public void setTicketSysNo(String ticketSysNo) {
		TicketSysNo = ticketSysNo;
	}

	public String getSOSysNo() {
		return SOSysNo;
	}

	public void setSOSysNo(String sOSysNo) {
		SOSysNo = sOSysNo;
	}

	public String getSOID() {
		return SOID;
	}

	public void setSOID(String sOID) {
		SOID = sOID;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getReceiveName() {
		return ReceiveName;
	}

	public void setReceiveName(String receiveName) {
		ReceiveName = receiveName;
	}

	public String getShipPrice() {
		return ShipPrice;
	}

	public void setShipPrice(String shipPrice) {
		ShipPrice = shipPrice;
	}

	public String getFreeShipFeePay() {
		return FreeShipFeePay;
	}

	public void setFreeShipFeePay(String freeShipFeePay) {
		FreeShipFeePay = freeShipFeePay;
	}

	public String getPayTypeName() {
		return PayTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		PayTypeName = payTypeName;
	}

	public String getDiscountAmt() {
		return DiscountAmt;
	}

	public void setDiscountAmt(String discountAmt) {
		DiscountAmt = discountAmt;
	}

	public String getCouponAmt() {
		return CouponAmt;
	}

	public void setCouponAmt(String couponAmt) {
		CouponAmt = couponAmt;
	}

	public String getPointAmt() {
		return PointAmt;
	}

	public void setPointAmt(String pointAmt) {
		PointAmt = pointAmt;
	}

	public String getPointPay() {
		return PointPay;
	}

	public void setPointPay(String pointPay) {
		PointPay = pointPay;
	}

	public String getBranchName() {
		return BranchName;
	}

	public void setBranchName(String branchName) {
		BranchName = branchName;
	}

	public boolean isIsShowCancelLink() {
		return IsShowCancelLink;
	}

	public void setIsShowCancelLink(boolean isShowCancelLink) {
		IsShowCancelLink = isShowCancelLink;
	}

	public boolean isIsShowUpdateLink() {
		return IsShowUpdateLink;
	}

	public void setIsShowUpdateLink(boolean isShowUpdateLink) {
		IsShowUpdateLink = isShowUpdateLink;
	}

	public boolean isIsShowPaymentBtn() {
		return IsShowPaymentBtn;
	}

	public void setIsShowPaymentBtn(boolean isShowPaymentBtn) {
		IsShowPaymentBtn = isShowPaymentBtn;
	}

	/**
	 * These two setters sit apart from their getters further down. Placement has no effect on
	 * behaviour.
	 */
	public void setIsShipTypeDelivery(boolean isShipTypeDelivery) {
		IsShipTypeDelivery = isShipTypeDelivery;
	}

	public void setIsReviewed(boolean isReviewed) {
		IsReviewed = isReviewed;
	}

	public String getSoReviewStatus() {
		return SoReviewStatus;
	}

	public void setSoReviewStatus(String soReviewStatus) {
		SoReviewStatus = soReviewStatus;
	}

	public boolean isIsShipTypeDelivery() {
		return IsShipTypeDelivery;
	}

	public boolean isIsReviewed() {
		return IsReviewed;
	}

	public String getTakeoutTimeMax() {
		return TakeoutTimeMax;
	}

	public void setTakeoutTimeMax(String takeoutTimeMax) {
		TakeoutTimeMax = takeoutTimeMax;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public String getShipTypeName() {
		return ShipTypeName;
	}

	public void setShipTypeName(String shipTypeName) {
		ShipTypeName = shipTypeName;
	}

	public String getTotalAmt() {
		return TotalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		TotalAmt = totalAmt;
	}

	public List<NormalProductsEntity> getNormalProducts() {
		return NormalProducts;
	}

	public void setNormalProducts(List<NormalProductsEntity> normalProducts) {
		NormalProducts = normalProducts;
	}

	public String getPayTypeSysNo() {
		return PayTypeSysNo;
	}

	public void setPayTypeSysNo(String payTypeSysNo) {
		PayTypeSysNo = payTypeSysNo;
	}

	public boolean isIsTakeTimeoutOpt() {
		return IsTakeTimeoutOpt;
	}

	public void setIsTakeTimeoutOpt(boolean isTakeTimeoutOpt) {
		IsTakeTimeoutOpt = isTakeTimeoutOpt;
	}

	public boolean isIsOverdue() {
		return IsOverdue;
	}

	public void setIsOverdue(boolean isOverdue) {
		IsOverdue = isOverdue;
	}

	public TakeoutTimeInfoEntity getTakeoutTimeInfo() {
		return TakeoutTimeInfo;
	}

	public void setTakeoutTimeInfo(TakeoutTimeInfoEntity takeoutTimeInfo) {
		TakeoutTimeInfo = takeoutTimeInfo;
	}

	public String getTakeoutTime() {
		return TakeoutTime;
	}

	public void setTakeoutTime(String takeoutTime) {
		TakeoutTime = takeoutTime;
	}

	public String getPayTypeChannelType() {
		return PayTypeChannelType;
	}

	public void setPayTypeChannelType(String payTypeChannelType) {
		PayTypeChannelType = payTypeChannelType;
	}
}
