/*
 * A scenic area found by search: its number, name and type, with ParentNodeSysNo giving the number
 * of its parent node.
 */
package com.quadevo.net.map.entity;

import java.io.Serializable;

/**
 * 搜索到的景区
 */
public class SearchScenicSpotsEntity implements Serializable {
	private String SysNo;
	private String Name;
	private String ScenicType;
	private String ParentNodeSysNo;

	public String getSysNo() {
		return SysNo;
	}

	public String getName() {
		return Name;
	}

	public String getScenicType() {
		return ScenicType;
	}

	public String getParentNodeSysNo() {
		return ParentNodeSysNo;
	}
}
