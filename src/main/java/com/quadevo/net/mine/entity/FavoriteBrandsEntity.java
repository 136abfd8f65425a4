/*
 * Holds a favorite manufacturer's identifiers, name, image source and creation time as Strings,
 * plus a selection flag kept only on the device.
 */
package com.quadevo.net.mine.entity;

public class FavoriteBrandsEntity {
	private String CustomerSysNo;
	private String ManufacturerSysNo;
	private String CreateTime;
	private String ManufacturerName;
	/**
	 * The image source string is stored as given; nothing here checks or builds it.
	 */
	private String ManufacturerImgSrc;
	/**
	 * Starts false and changes only through setSelected. It is local state kept beside the
	 * response fields.
	 */
	private boolean isSelected = false;
	

	public String getCustomerSysNo() {
		return CustomerSysNo;
	}

	public void setCustomerSysNo(String customerSysNo) {
		CustomerSysNo = customerSysNo;
	}

	public String getManufacturerSysNo() {
		return ManufacturerSysNo;
	}

	public void setManufacturerSysNo(String manufacturerSysNo) {
		ManufacturerSysNo = manufacturerSysNo;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getManufacturerName() {
		return ManufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {
		ManufacturerName = manufacturerName;
	}

	public String getManufacturerImgSrc() {
		return ManufacturerImgSrc;
	}

	public void setManufacturerImgSrc(String manufacturerImgSrc) {
		ManufacturerImgSrc = manufacturerImgSrc;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
