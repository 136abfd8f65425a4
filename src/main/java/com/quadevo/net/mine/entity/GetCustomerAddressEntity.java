/*
 * Holds one customer address with its area, contact and default marker as Strings, plus two local
 * boolean flags. It is Serializable, so instances can be written through Java serialization, for
 * example into a Bundle.
 */
package com.quadevo.net.mine.entity;

import java.io.Serializable;

public class GetCustomerAddressEntity implements Serializable{
	/**
	 * Fixed at 1L, so serialized instances stay readable while the field types stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String SysNo;
	private String Name;
	private String CellPhone;
	private String Address;
	private String AreaSysNo;
	/**
	 * IsDefault is a String, not a boolean, so any check must compare its text.
	 */
	private String IsDefault;
	private String AreaName;
	private String Contact;
	/**
	 * isSelected and isModif default to false and change only through their setters.
	 */
	private boolean isSelected;
	private boolean isModif;
	public String getSysNo() {
		return SysNo;
	}
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCellPhone() {
		return CellPhone;
	}
	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	
	public String getAreaSysNo() {
		return AreaSysNo;
	}
	public void setAreaSysNo(String areaSysNo) {
		AreaSysNo = areaSysNo;
	}
	public String getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getContact() {
		return Contact;
	}
	public void setContact(String contact) {
		Contact = contact;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public boolean isModif() {
		return isModif;
	}
	public void setModif(boolean isModif) {
		this.isModif = isModif;
	}
	
}
