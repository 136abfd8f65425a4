/*
 * Pairs a type id and its type name with a nested GetNewsDetailEntity held in ShoppingGuideInfo.
 */
package com.quadevo.net.mine.entity;

public class GetNewNoticesEntity {
	private String TypeId;
	private String TypeIdName;
	/**
	 * The nested object stays null until setShoppingGuideInfo is called.
	 */
	private GetNewsDetailEntity ShoppingGuideInfo;

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getTypeIdName() {
		return TypeIdName;
	}

	public void setTypeIdName(String typeIdName) {
		TypeIdName = typeIdName;
	}

	public GetNewsDetailEntity getShoppingGuideInfo() {
		return ShoppingGuideInfo;
	}

	public void setShoppingGuideInfo(GetNewsDetailEntity shoppingGuideInfo) {
		ShoppingGuideInfo = shoppingGuideInfo;
	}

}
