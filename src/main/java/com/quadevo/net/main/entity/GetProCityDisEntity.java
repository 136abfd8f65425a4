/*
 * Read-only record of one administrative area: its system number plus province, city and district
 * names. No setters exist in this class.
 */
package com.quadevo.net.main.entity;

import java.io.Serializable;

/**
 * 省市区实体
 */
public class GetProCityDisEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String SysNo;
	private String ProvinceName;
	private String CityName;
	private String DistrictName;

	public String getSysNo() {
		return SysNo;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public String getCityName() {
		return CityName;
	}

	public String getDistrictName() {
		return DistrictName;
	}
}
