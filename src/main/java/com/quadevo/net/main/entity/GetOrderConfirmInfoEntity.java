/*
 * Aggregates everything shown for one order confirmation. That covers receive details, nested
 * confirm info, coupon, card and api-pay summaries, the available ship and pay types, the items,
 * and a set of amount and ID fields. Every amount is a String, and nothing in the class derives
 * one amount from another or checks totals against parts. Nested objects and lists are stored and
 * returned by reference without copying, so a list changed through a getter changes this object's
 * contents.
 */
package com.quadevo.net.main.entity;

import com.quadevo.net.mine.entity.SoItemsEntity;

import java.util.List;

public class GetOrderConfirmInfoEntity {
	
	/**
	 * This receive info is separate from the one inside OrderConfirmInfo. No code here keeps the
	 * two references in step.
	 */
	private OrderReceiveInfoEntity OrderReceiveInfo;
	/**
	 * Each amount field below is a raw String with no numeric type or check. A caller summing,
	 * say, ShipPrice and CouponAmt must parse both first and handle null.
	 */
	private String DiscountAmt;
	private String ApiPayAmt;
	/**
	 * The field shares its name with its type. Inside this class a bare OrderConfirmInfo in an
	 * expression resolves to the field, not the class, so static access to the type must be
	 * written fully qualified.
	 */
	private OrderConfirmInfo OrderConfirmInfo;
	/**
	 * The coupon, card and api-pay infos each pair a total string with an item list. The totals
	 * are not recomputed from those lists.
	 */
	private OrderCouponInfoEntity OrderCouponInfo;
	private OrderFliportCardInfoEntity OrderFliportCardInfo;
	private OrderApiPayInfoEntity OrderApiPayInfo;
	private String TotalAmt;
	private String PickUpType;
	private String ServiceCharge;
	private String InvShipPrice;
	private String CouponAmt;
	private String PointAmt;
	private String ShipPrice;
	private String FreeShipFeePay;
	private String SOAmt;
	/**
	 * ShipTypeSysNo and PayTypeSysNo are plain strings. Nothing checks that they match an entry in
	 * ShipTypes or PayTypes.
	 */
	private String ShipTypeSysNo;
	private String PayTypeSysNo;
	private String PayPrice;
	private String PointPay; 
	private String PremiumAmt;
	private List<ShipTypesEntity> ShipTypes;
	private List<PayTypesEntity> PayTypes;
	
	/**
	 * The item element type comes from the mine.entity package, so changes there affect this class
	 * too.
	 */
	private List<SoItemsEntity> SoItems;
	
	public OrderCouponInfoEntity getOrderCouponInfo() {
		return OrderCouponInfo;
	}

	public void setOrderCouponInfo(OrderCouponInfoEntity orderCouponInfo) {
		OrderCouponInfo = orderCouponInfo;
	}

	public OrderFliportCardInfoEntity getOrderFliportCardInfo() {
		return OrderFliportCardInfo;
	}

	public void setOrderFliportCardInfo(OrderFliportCardInfoEntity orderFliportCardInfo) {
		OrderFliportCardInfo = orderFliportCardInfo;
	}

	public OrderApiPayInfoEntity getOrderApiPayInfo() {
		return OrderApiPayInfo;
	}

	public void setOrderApiPayInfo(OrderApiPayInfoEntity orderApiPayInfo) {
		OrderApiPayInfo = orderApiPayInfo;
	}

	public OrderReceiveInfoEntity getOrderReceiveInfo() {
		return OrderReceiveInfo;
	}

	public void setOrderReceiveInfo(OrderReceiveInfoEntity orderReceiveInfo) {
		OrderReceiveInfo = orderReceiveInfo;
	}

	public String getPickUpType() {
		return PickUpType;
	}

	public void setPickUpType(String pickUpType) {
		PickUpType = pickUpType;
	}

	public String getDiscountAmt() {
		return DiscountAmt;
	}

	public void setDiscountAmt(String discountAmt) {
		DiscountAmt = discountAmt;
	}

	public String getApiPayAmt() {
		return ApiPayAmt;
	}

	public void setApiPayAmt(String apiPayAmt) {
		ApiPayAmt = apiPayAmt;
	}

	public String getTotalAmt() {
		return TotalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		TotalAmt = totalAmt;
	}

	public String getServiceCharge() {
		return ServiceCharge;
	}

	public void setServiceCharge(String serviceCharge) {
		ServiceCharge = serviceCharge;
	}

	public List<SoItemsEntity> getSoItems() {
		return SoItems;
	}

	public void setSoItems(List<SoItemsEntity> soItems) {
		SoItems = soItems;
	}

	public String getInvShipPrice() {
		return InvShipPrice;
	}

	public void setInvShipPrice(String invShipPrice) {
		InvShipPrice = invShipPrice;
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

	public String getSOAmt() {
		return SOAmt;
	}

	public void setSOAmt(String sOAmt) {
		SOAmt = sOAmt;
	}

	public String getShipTypeSysNo() {
		return ShipTypeSysNo;
	}

	public void setShipTypeSysNo(String shipTypeSysNo) {
		ShipTypeSysNo = shipTypeSysNo;
	}

	public String getPayTypeSysNo() {
		return PayTypeSysNo;
	}

	public void setPayTypeSysNo(String payTypeSysNo) {
		PayTypeSysNo = payTypeSysNo;
	}

	public String getPayPrice() {
		return PayPrice;
	}

	public void setPayPrice(String payPrice) {
		PayPrice = payPrice;
	}

	public String getPointPay() {
		return PointPay;
	}

	public void setPointPay(String pointPay) {
		PointPay = pointPay;
	}

	public String getPremiumAmt() {
		return PremiumAmt;
	}

	public void setPremiumAmt(String premiumAmt) {
		PremiumAmt = premiumAmt;
	}

	public OrderConfirmInfo getOrderConfirmInfo() {
		return OrderConfirmInfo;
	}

	/**
	 * The assignment target is the field, because the simple name resolves to the variable here.
	 */
	public void setOrderConfirmInfo(OrderConfirmInfo orderConfirmInfo) {
		OrderConfirmInfo = orderConfirmInfo;
	}

	public List<ShipTypesEntity> getShipTypes() {
		return ShipTypes;
	}

	public void setShipTypes(List<ShipTypesEntity> shipTypes) {
		ShipTypes = shipTypes;
	}

	public List<PayTypesEntity> getPayTypes() {
		return PayTypes;
	}

	public void setPayTypes(List<PayTypesEntity> payTypes) {
		PayTypes = payTypes;
	}

}
