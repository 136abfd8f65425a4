/*
 * One travel guide entry: title, description, cover image source and the JumpUrl to open, all as
 * read-only strings.
 */
package com.quadevo.net.map.entity;

import java.io.Serializable;

/**
 * 攻略
 */
public class TravelListEntity implements Serializable {
	private String Title;
	private String Describe;
	private String TravelImgSrc;
	private String JumpUrl;

	public String getTitle() {
		return Title;
	}

	public String getDescribe() {
		return Describe;
	}

	public String getTravelImgSrc() {
		return TravelImgSrc;
	}

	public String getJumpUrl() {
		return JumpUrl;
	}
}
