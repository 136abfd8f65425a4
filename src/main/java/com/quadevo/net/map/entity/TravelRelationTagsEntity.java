/*
 * Holds one selectable tag: its SysNo key, its TagName label, and a CheckNo selection flag kept as
 * a string rather than a boolean.
 */
package com.quadevo.net.map.entity;

/**
 * 标签实体
 */
public class TravelRelationTagsEntity {

	private String SysNo;
	private String TagName;
	private String CheckNo;// 1 选中 0 否

	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagName(String tagName) {
		TagName = tagName;
	}

	public String getCheckNo() {
		return CheckNo;
	}

	public void setCheckNo(String checkNo) {
		CheckNo = checkNo;
	}

}
