/*
 * Read-only record of one visitor check-in: who signed (customer number, id, gender, portrait
 * image), where it was and what they wrote, when it happened, and the attached pictures as
 * ScenicSpotSignPicsEntity items. Every value except the picture list, including the time, is kept
 * as a string.
 */
package com.quadevo.net.map.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 签到
 */
public class ScenicSpotSignListEntity implements Serializable {
	private String CustomerSysNo;
	private String CustomerID;
	private String Gender;
	private String PortraitImgSrc;
	private String Address;
	private String Describe;
	private String CreateTime;
	private List<ScenicSpotSignPicsEntity> ScenicSpotSignPics;

	public String getCustomerSysNo() {
		return CustomerSysNo;
	}

	public String getCustomerID() {
		return CustomerID;
	}

	public String getGender() {
		return Gender;
	}

	public String getPortraitImgSrc() {
		return PortraitImgSrc;
	}

	public String getAddress() {
		return Address;
	}

	public String getDescribe() {
		return Describe;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public List<ScenicSpotSignPicsEntity> getScenicSpotSignPics() {
		return ScenicSpotSignPics;
	}
}
