/*
 * Holds one entry in a scenic spot's check-in footprint list. It combines the check-in's own
 * SysNo, spot key, picture and creation time with the customer's number, nickname, gender and
 * portrait image, plus a recommended tag's name and image. PraiseNum, SignNum and CreateTime are
 * kept as strings, not numbers or dates, so they are shown as received.
 */
package com.quadevo.net.map.entity;

/**
 * 景区打卡足迹列表
 */
public class ScenicSpotSignTrackListEntity {

	private String RecTagImgSrc;
	private String RecTagName;
	private String ScenicSpotSysNo;
	private String CustomerSysNo;// 客户号
	private String CustomerID;// 客户昵称
	private String Gender;
	/**
	 * A string, so adding a praise means parsing it, changing it and storing the result back as
	 * text.
	 */
	private String PraiseNum;// 赞数量
	private String SignNum;// 玩过数量

	private String SignPicSrc;

	private String CreateTime;

	/**
	 * A primitive boolean, so it reads false until set. Its getter follows the boolean naming
	 * pattern and is therefore called isIsPraise.
	 */
	private boolean IsPraise;
	private String PortraitImgSrc;
	private String SysNo;

	public String getRecTagImgSrc() {
		return RecTagImgSrc;
	}

	public void setRecTagImgSrc(String recTagImgSrc) {
		RecTagImgSrc = recTagImgSrc;
	}

	public String getRecTagName() {
		return RecTagName;
	}

	public void setRecTagName(String recTagName) {
		RecTagName = recTagName;
	}

	public String getScenicSpotSysNo() {
		return ScenicSpotSysNo;
	}

	public void setScenicSpotSysNo(String scenicSpotSysNo) {
		ScenicSpotSysNo = scenicSpotSysNo;
	}

	public String getCustomerSysNo() {
		return CustomerSysNo;
	}

	public void setCustomerSysNo(String customerSysNo) {
		CustomerSysNo = customerSysNo;
	}

	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getPraiseNum() {
		return PraiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		PraiseNum = praiseNum;
	}

	public String getSignNum() {
		return SignNum;
	}

	public void setSignNum(String signNum) {
		SignNum = signNum;
	}

	public String getSignPicSrc() {
		return SignPicSrc;
	}

	public void setSignPicSrc(String signPicSrc) {
		SignPicSrc = signPicSrc;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * The doubled "is" comes from prefixing the field name IsPraise. Bean tools that derive the
	 * property name from the getter will see it as "isPraise".
	 */
	public boolean isIsPraise() {
		return IsPraise;
	}

	public void setIsPraise(boolean isPraise) {
		IsPraise = isPraise;
	}

	public String getPortraitImgSrc() {
		return PortraitImgSrc;
	}

	public void setPortraitImgSrc(String portraitImgSrc) {
		PortraitImgSrc = portraitImgSrc;
	}

	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}

}
