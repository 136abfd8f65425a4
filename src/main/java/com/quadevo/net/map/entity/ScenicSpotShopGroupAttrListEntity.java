/*
 * One selectable option inside a shop filter group, identified by SysNo, with a display name and a
 * type id.
 */
package com.quadevo.net.map.entity;

import java.io.Serializable;

/**
 * 景区商家筛选项
 */
public class ScenicSpotShopGroupAttrListEntity implements Serializable {
	private String SysNo;
	private String Name;
	private String TypeId;

	public String getSysNo() {
		return SysNo;
	}

	public String getName() {
		return Name;
	}

	public String getTypeId() {
		return TypeId;
	}
}
