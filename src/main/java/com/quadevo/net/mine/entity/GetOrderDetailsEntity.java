/*
 * Holds one order's detail record as plain state: identifiers and status, receiver and invoice
 * contact data, payment and shipping choices, a set of monetary amounts, display flags, and the
 * list of order line items. Each field is written only through its setter and read only through
 * its getter. There is no validation, conversion or cross-field logic, so nothing here keeps the
 * amounts consistent with each other. Amounts, dates and numeric codes are all held as String.
 * Booleans start false and object fields start null until a setter runs, so a reader must handle
 * null and parse the text itself.
 */
package com.quadevo.net.mine.entity;

import java.util.List;

/**
 * Field names start with a capital letter, and the accessors keep that spelling, so field SoId is
 * read by getSoId. Boolean flags whose names already begin with Is get the JavaBean is prefix
 * added again, giving isIsVat, isIsReceived and so on.
 */
public class GetOrderDetailsEntity {

	private String SysNo;
	private String SoId;
	private String StatusName;
	private String OrderDate;
	private String ShipTypeName;
	private String ShipTypeSysNo;
	/**
	 * The delivery contact fields, ReceiveName through ReceiveAddress, are stored independently of
	 * the Inv-prefixed contact fields below, so setting one set never fills in the other.
	 */
	private String ReceiveName;
	private String ReceiveCellPhone;
	private String ReceiveAreaSysNo;
	private String ReceiveAddress;
	/**
	 * The invoice contact name, phone and address are separate strings with no link to IsVat or
	 * InvoiceType, so any combination of them can be set.
	 */
	private String InvReceiveName;
	private String InvReceiveCellPhone;
	private String InvReceiveAddress;
	/**
	 * IsVat is a primitive boolean, so an order whose data never sets it reads as false rather
	 * than as unknown.
	 */
	private boolean IsVat;
	private String InvoiceType;
	private String InvTitle;	
	private String Memo;
	private String PayTypeSysNo;
	private String PayTypeName;
	/**
	 * Every money-like field from ShipPrice down to ApiPayAmt is text. This class does no sum,
	 * rounding or comparison, so TotalAmt and SOAmt hold whatever their setters received and are
	 * not computed from the parts. For example, ShipPrice 5 and DiscountAmt 2 leave TotalAmt
	 * untouched.
	 */
	private String ShipPrice;
	private String FreeShipFeePay;
	private String InvShipPrice;
	private String ServiceCharge;
	private String DiscountAmt;
	private String CouponAmt;
	private String PointAmt;
	private String PointPay;
	private String FliportPrice;
	private String ApiPayAmt;
	/**
	 * IsShowPaymentBtn and IsShowCancelLink are stored values, not derived from StatusName, so a
	 * caller that decides what to show reads exactly what was set, or false if nothing was.
	 */
	private boolean IsShowPaymentBtn;
	private String DONo;
	private String TotalAmt;
	private boolean IsShowCancelLink;
	private boolean IsReceived;
	private boolean IsReview;
	private boolean IsShipTypeDelivery;
	private String SOAmt;
	private String TipInfo;
	/**
	 * The item list is kept by reference. setSoItems stores the caller's list and getSoItems hands
	 * back that same object, so adding to the returned list changes this order. The getter returns
	 * null if no list was ever set.
	 */
	private List<SoItemsEntity> SoItems;
	private String PointDeductionAmt;
	private boolean IsDeliveryInvoice;
	private boolean IsTakeTimeoutOpt;
	/**
	 * TakeoutTime has no link to IsTakeTimeoutOpt, so a time can be present while that flag stays
	 * false, and the reverse is also possible.
	 */
	private String TakeoutTime;
	private String PayTypeChannelType;
	private String InvoiceShort;
	
	/**
	 * The ESB-prefixed amount and point fields are separate from PointDeductionAmt and PointAmt,
	 * and nothing here copies or reconciles one into another.
	 */
	private String ESBPointDeductionAmt;
	
	private String ESBAmt;
	
	private String ESBPoint;
	
	private String BlanceAmt;
	
	public String getInvoiceShort() {
		return InvoiceShort;
	}

	public void setInvoiceShort(String invoiceShort) {
		InvoiceShort = invoiceShort;
	}

	public String getSysNo() {
		return SysNo;
	}
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	public String getSoId() {
		return SoId;
	}
	public void setSoId(String soId) {
		SoId = soId;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}
	public String getShipTypeName() {
		return ShipTypeName;
	}
	public void setShipTypeName(String shipTypeName) {
		ShipTypeName = shipTypeName;
	}
	public String getShipTypeSysNo() {
		return ShipTypeSysNo;
	}
	public void setShipTypeSysNo(String shipTypeSysNo) {
		ShipTypeSysNo = shipTypeSysNo;
	}
	public String getReceiveName() {
		return ReceiveName;
	}
	public void setReceiveName(String receiveName) {
		ReceiveName = receiveName;
	}
	public String getReceiveCellPhone() {
		return ReceiveCellPhone;
	}
	public void setReceiveCellPhone(String receiveCellPhone) {
		ReceiveCellPhone = receiveCellPhone;
	}
	public String getReceiveAreaSysNo() {
		return ReceiveAreaSysNo;
	}
	public void setReceiveAreaSysNo(String receiveAreaSysNo) {
		ReceiveAreaSysNo = receiveAreaSysNo;
	}
	public String getReceiveAddress() {
		return ReceiveAddress;
	}
	public void setReceiveAddress(String receiveAddress) {
		ReceiveAddress = receiveAddress;
	}
	
	public String getTakeoutTime() {
		return TakeoutTime;
	}

	public void setTakeoutTime(String takeoutTime) {
		TakeoutTime = takeoutTime;
	}

	public String getInvReceiveName() {
		return InvReceiveName;
	}
	public void setInvReceiveName(String invReceiveName) {
		InvReceiveName = invReceiveName;
	}
	public String getInvReceiveCellPhone() {
		return InvReceiveCellPhone;
	}
	public void setInvReceiveCellPhone(String invReceiveCellPhone) {
		InvReceiveCellPhone = invReceiveCellPhone;
	}
	public String getInvReceiveAddress() {
		return InvReceiveAddress;
	}
	public void setInvReceiveAddress(String invReceiveAddress) {
		InvReceiveAddress = invReceiveAddress;
	}
	/**
	 * Returns false for any instance where setIsVat was never called, since primitive boolean
	 * fields default to false.
	 */
	public boolean isIsVat() {
		return IsVat;
	}
	public void setIsVat(boolean isVat) {
		IsVat = isVat;
	}
	public String getInvoiceType() {
		return InvoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		InvoiceType = invoiceType;
	}
	public String getInvTitle() {
		return InvTitle;
	}
	public void setInvTitle(String invTitle) {
		InvTitle = invTitle;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getPayTypeSysNo() {
		return PayTypeSysNo;
	}
	public void setPayTypeSysNo(String payTypeSysNo) {
		PayTypeSysNo = payTypeSysNo;
	}
	public String getPayTypeName() {
		return PayTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		PayTypeName = payTypeName;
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
	public String getInvShipPrice() {
		return InvShipPrice;
	}
	public void setInvShipPrice(String invShipPrice) {
		InvShipPrice = invShipPrice;
	}
	public String getServiceCharge() {
		return ServiceCharge;
	}
	public void setServiceCharge(String serviceCharge) {
		ServiceCharge = serviceCharge;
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
	public String getFliportPrice() {
		return FliportPrice;
	}
	public void setFliportPrice(String fliportPrice) {
		FliportPrice = fliportPrice;
	}
	public String getApiPayAmt() {
		return ApiPayAmt;
	}
	public void setApiPayAmt(String apiPayAmt) {
		ApiPayAmt = apiPayAmt;
	}
	public boolean isIsShowPaymentBtn() {
		return IsShowPaymentBtn;
	}
	public void setIsShowPaymentBtn(boolean isShowPaymentBtn) {
		IsShowPaymentBtn = isShowPaymentBtn;
	}
	public String getDONo() {
		return DONo;
	}
	public void setDONo(String dONo) {
		DONo = dONo;
	}
	public String getTotalAmt() {
		return TotalAmt;
	}
	public void setTotalAmt(String totalAmt) {
		TotalAmt = totalAmt;
	}
	public boolean isIsShowCancelLink() {
		return IsShowCancelLink;
	}
	public void setIsShowCancelLink(boolean isShowCancelLink) {
		IsShowCancelLink = isShowCancelLink;
	}
	public boolean isIsReceived() {
		return IsReceived;
	}
	public void setIsReceived(boolean isReceived) {
		IsReceived = isReceived;
	}
	public boolean isIsReview() {
		return IsReview;
	}
	public void setIsReview(boolean isReview) {
		IsReview = isReview;
	}
	public boolean isIsShipTypeDelivery() {
		return IsShipTypeDelivery;
	}
	public void setIsShipTypeDelivery(boolean isShipTypeDelivery) {
		IsShipTypeDelivery = isShipTypeDelivery;
	}
	public String getSOAmt() {
		return SOAmt;
	}
	public void setSOAmt(String sOAmt) {
		SOAmt = sOAmt;
	}
	public String getTipInfo() {
		return TipInfo;
	}
	public void setTipInfo(String tipInfo) {
		TipInfo = tipInfo;
	}
	public List<SoItemsEntity> getSoItems() {
		return SoItems;
	}
	public void setSoItems(List<SoItemsEntity> soItems) {
		SoItems = soItems;
	}
	
	public String getPointDeductionAmt() {
		return PointDeductionAmt;
	}

	public void setPointDeductionAmt(String pointDeductionAmt) {
		PointDeductionAmt = pointDeductionAmt;
	}
	
	

	public boolean isIsDeliveryInvoice() {
		return IsDeliveryInvoice;
	}

	public void setIsDeliveryInvoice(boolean isDeliveryInvoice) {
		IsDeliveryInvoice = isDeliveryInvoice;
	}
	
	public boolean isIsTakeTimeoutOpt() {
		return IsTakeTimeoutOpt;
	}

	public void setIsTakeTimeoutOpt(boolean isTakeTimeoutOpt) {
		IsTakeTimeoutOpt = isTakeTimeoutOpt;
	}

	public String getPayTypeChannelType() {
		return PayTypeChannelType;
	}

	public void setPayTypeChannelType(String payTypeChannelType) {
		PayTypeChannelType = payTypeChannelType;
	}

	
	public String getESBPointDeductionAmt() {
		return ESBPointDeductionAmt;
	}

	public void setESBPointDeductionAmt(String eSBPointDeductionAmt) {
		ESBPointDeductionAmt = eSBPointDeductionAmt;
	}

	public String getESBAmt() {
		return ESBAmt;
	}

	public void setESBAmt(String eSBAmt) {
		ESBAmt = eSBAmt;
	}

	public String getESBPoint() {
		return ESBPoint;
	}

	public void setESBPoint(String eSBPoint) {
		ESBPoint = eSBPoint;
	}

	public String getBlanceAmt() {
		return BlanceAmt;
	}

	public void setBlanceAmt(String blanceAmt) {
		BlanceAmt = blanceAmt;
	}

}
