/*
 * Carries a cell phone, code, customer ID and system number as strings in a Serializable holder.
 */
package com.quadevo.net.main.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or renaming fields changes it and breaks reading older serialized forms.
 */
public class GetForgetPwdCodeEntity implements Serializable{

	private String CellPhone;
	private String Code;
	private String CustomerID;
	private String SysNo;

	
	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}

	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}

	public String getCellPhone() {
		return CellPhone;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}	 
}
