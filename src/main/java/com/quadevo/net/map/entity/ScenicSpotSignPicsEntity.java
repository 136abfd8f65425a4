/*
 * Holds one footprint picture for a scenic-spot check-in: its name, its source, and its width and
 * height as nullable Double values. ScenicSpotSignSysNo links the picture back to the check-in
 * record it belongs to.
 */
package com.quadevo.net.map.entity;

/**
 * 足迹图片实体类
 */
public class ScenicSpotSignPicsEntity {

	private String PicName;
	private String PicSrc;

	private String ScenicSpotSignSysNo;// 景区打卡索引

	/**
	 * Boxed Doubles stay null until set, so a picture whose size was never filled in reports null
	 * rather than 0.
	 */
	private Double Height;
	private Double Width;

	public String getPicName() {
		return PicName;
	}

	public void setPicName(String picName) {
		PicName = picName;
	}

	public String getPicSrc() {
		return PicSrc;
	}

	public void setPicSrc(String picSrc) {
		PicSrc = picSrc;
	}

	public String getScenicSpotSignSysNo() {
		return ScenicSpotSignSysNo;
	}

	public void setScenicSpotSignSysNo(String scenicSpotSignSysNo) {
		ScenicSpotSignSysNo = scenicSpotSignSysNo;
	}

	public Double getHeight() {
		return Height;
	}

	public void setHeight(Double height) {
		Height = height;
	}

	public Double getWidth() {
		return Width;
	}

	public void setWidth(Double width) {
		Width = width;
	}

}
