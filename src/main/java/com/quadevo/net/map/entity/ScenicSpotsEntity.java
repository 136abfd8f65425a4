/*
 * One scenic spot with its number, name and image source array; getImgSrcList returns the array
 * itself, not a copy.
 */
package com.quadevo.net.map.entity;

import java.io.Serializable;

/**
 * 景点
 */
public class ScenicSpotsEntity implements Serializable {
	private String SysNo;
	private String Name;
	private String[] ImgSrcList;

	public String getSysNo() {
		return SysNo;
	}

	public String getName() {
		return Name;
	}

	public String[] getImgSrcList() {
		return ImgSrcList;
	}
}
