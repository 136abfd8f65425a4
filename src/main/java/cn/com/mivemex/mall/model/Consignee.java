/*
 * Holds a receiver's name, contact numbers, address parts, region names and ids, delivery time and
 * flags. The copy constructor lets a screen edit a duplicate while the source stays as it was.
 * equals and hashCode make saved records match by id, so they can be found in lists and sets. Zip
 * and area name each have two accessor names over one field.
 */
package cn.com.mivemex.mall.model;

import java.util.Date;

/**
 * Who receives an order and where. Source type 1 is a consignee typed in on the order, 2 one
 * chosen from the member's address list.
 */
public class Consignee {

	private Integer id;
	private String name;
	private String phone;
	private String mobile;
	private String address;
	private String detailAddress;
	private String zip;
	private String province;
	private String city;
	private String areaName;
	private int provinceId;
	private int cityId;
	private int areaId;
	private Date deliveryTime;
	private int sourceType;
	private int type;
	private int status;
	private Boolean selected;
	private boolean isDefault;

	public Consignee() {
	}

	/**
	 * Copies every field one by one. The Date and Boolean references are shared, not cloned, so
	 * changing the copy's Date object in place also changes the source's.
	 */
	public Consignee(Consignee other) {
		id = other.id;
		name = other.name;
		phone = other.phone;
		mobile = other.mobile;
		address = other.address;
		detailAddress = other.detailAddress;
		zip = other.zip;
		province = other.province;
		city = other.city;
		areaName = other.areaName;
		provinceId = other.provinceId;
		cityId = other.cityId;
		areaId = other.areaId;
		deliveryTime = other.deliveryTime;
		sourceType = other.sourceType;
		type = other.type;
		status = other.status;
		selected = other.selected;
		isDefault = other.isDefault;
	}

	/**
	 * Saved consignees are equal when their ids are; unsaved ones only to themselves.
	 */
	@Override
	public boolean equals(Object o) {
		// A null id matches only the same instance, so two new unsaved consignees with equal
		// fields stay distinct. Ids 7 and 7 match; null and null do not.
		return o == this || (o instanceof Consignee && id != null && id.equals(((Consignee) o).id));
	}

	@Override
	public int hashCode() {
		// Follows equals: saved consignees hash by id value and unsaved ones by identity, so
		// objects that are equal always share a hash code.
		return id != null ? id.hashCode() : System.identityHashCode(this);
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	/**
	 * Another name for the zip field; getZip and setZip read and write the same value.
	 */
	public String getZipCode() {
		return zip;
	}

	public void setZipCode(String zipCode) {
		this.zip = zipCode;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	/**
	 * Returns the area name that setAreaName writes.
	 */
	public String getRegion() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public Date getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getType() {
		return type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public boolean isDefault() {
		return isDefault;
	}
}
