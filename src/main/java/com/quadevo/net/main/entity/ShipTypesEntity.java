/*
 * Plain holder for one shipping type: eleven String fields with a matching getter and setter for
 * each, and no logic, defaults or validation, so any unset field reads as null.
 */
package com.quadevo.net.main.entity;

public class ShipTypesEntity {
	
	/**
	 * Kept as a String like every other field, not as a boolean.
	 */
	private String IsCheck;
	/**
	 * Stored as text; nothing here checks that it is present or unique.
	 */
	private String SysNo;
	private String ShipTypeName;
	private String ShipTypeDesc;
	private String Period;
	private String Provider;
	/**
	 * PremiumRate, ShipPrice, FreeShipFeePay, PremiumAmt and ServiceCharge are all Strings here,
	 * so any arithmetic on them needs the caller to parse them and to handle null or non-numeric
	 * text.
	 */
	private String PremiumRate;
	private String ShipPrice;
	private String FreeShipFeePay;
	private String PremiumAmt;
	private String ServiceCharge;
	
	public String getIsCheck() {
		return IsCheck;
	}
	public void setIsCheck(String isCheck) {
		IsCheck = isCheck;
	}
	public String getSysNo() {
		return SysNo;
	}
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	public String getShipTypeName() {
		return ShipTypeName;
	}
	public void setShipTypeName(String shipTypeName) {
		ShipTypeName = shipTypeName;
	}
	public String getShipTypeDesc() {
		return ShipTypeDesc;
	}
	public void setShipTypeDesc(String shipTypeDesc) {
		ShipTypeDesc = shipTypeDesc;
	}
	public String getPeriod() {
		return Period;
	}
	public void setPeriod(String period) {
		Period = period;
	}
	public String getProvider() {
		return Provider;
	}
	public void setProvider(String provider) {
		Provider = provider;
	}
	public String getPremiumRate() {
		return PremiumRate;
	}
	public void setPremiumRate(String premiumRate) {
		PremiumRate = premiumRate;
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
	public String getPremiumAmt() {
		return PremiumAmt;
	}
	public void setPremiumAmt(String premiumAmt) {
		PremiumAmt = premiumAmt;
	}
	public String getServiceCharge() {
		return ServiceCharge;
	}
	public void setServiceCharge(String serviceCharge) {
		ServiceCharge = serviceCharge;
	}
	
	
}
