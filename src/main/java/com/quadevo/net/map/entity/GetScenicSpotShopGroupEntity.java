/*
 * One named filter group for scenic-spot shops, holding its selectable options as a list of
 * ScenicSpotShopGroupAttrListEntity.
 */
package com.quadevo.net.map.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 景区商家筛选分组
 */
public class GetScenicSpotShopGroupEntity implements Serializable {
	private String Name;
	private List<ScenicSpotShopGroupAttrListEntity> ScenicSpotShopGroupAttrList;

	public String getName() {
		return Name;
	}

	public List<ScenicSpotShopGroupAttrListEntity> getScenicSpotShopGroupAttrList() {
		return ScenicSpotShopGroupAttrList;
	}
}
