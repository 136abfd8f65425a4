/*
 * Plain holder for one payment type: six String fields, each read and written only through its own
 * getter and setter, with no parsing, defaults or validation, so any field never set reads as
 * null.
 */
package com.quadevo.net.main.entity;

public class PayTypesEntity {
	
	/**
	 * Kept as text like every other field; callers must interpret or convert it themselves.
	 */
	private String IsCheck;
	private String SysNo;
	private String PayTypeName;
	private String PayTypeDesc;
	private String Period;
	private String PaymentPage;
	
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
	public String getPayTypeName() {
		return PayTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		PayTypeName = payTypeName;
	}
	public String getPayTypeDesc() {
		return PayTypeDesc;
	}
	public void setPayTypeDesc(String payTypeDesc) {
		PayTypeDesc = payTypeDesc;
	}
	public String getPeriod() {
		return Period;
	}
	public void setPeriod(String period) {
		Period = period;
	}
	public String getPaymentPage() {
		return PaymentPage;
	}
	public void setPaymentPage(String paymentPage) {
		PaymentPage = paymentPage;
	}
	
	

}
