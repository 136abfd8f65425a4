/*
 * Describes one shop attached to a scenic spot: identity, location, hours, contact, image list and
 * count, attributes, validity status, rating, sign-in count and list, coupon list, tag list and a
 * promotion line. Every value is a string, string array or list stored and returned by reference
 * through plain accessors, with no parsing or validation. The sign-in and tag lists use the same
 * element types as GetScenicSpotInfoEntity, so code that handles a spot's lists can handle a
 * shop's.
 */
package com.quadevo.net.map.entity;

import java.util.List;

/**
 *  本景点所属商户
 */
public class GetScenicSpotShopEntity {
	/** Name **/
	private String Name;
	/** SysNo **/
	private String SysNo;
	/** 商户介绍 **/
	private String Note;
	/** X坐标 **/
	private String PointX;
	/** Y坐标 **/
	private String PointY;
	/** 经度 **/
	private String Longitude;
	/** 纬度 **/
	private String Latitude;
	/** 地址 **/
	private String Address;
	/** 营业时间 **/
	private String OpenTime;
	/** 联系电话 **/
	private String Tel;
	/** 电子化信息 **/
	private String ShowHtml;
	
	/** 商铺属性 **/
	private String[] ScenicSpotShopAttrs;
	/** 商铺图片列表 **/
	private String[] ImgUrl;
	/** 商铺ID **/
	private String ScenicSpotShopID;
	/** 网上预定序号 **/
	private String OrderNum;
	/** 是否有效 **/
	private String Status;
	/** 图片总数 **/
	private String ImgNum;
	/** 景区Id **/
	private String ScenicSpotSysNo;
	/** 该商户的签到数 **/
	private String ScenicSpotShopSignNum;
	
	/** 优惠券列表 **/
	private List<ScenicSpotShopCouponListEntity> ScenicSpotShopCouponList;
	/** 获取评分No **/
	private String RatedGradeNo;
	/** 总分(返回结果为0时，表示无评分) **/
	private String TotalRating;
	/** 商户签到列表 **/
	private List<ScenicSpotSignListEntity> ScenicSpotShopSignList;
	/** 商户标签列表 **/
	private List<TravelRelationTagsEntity> ScenicSpotShopTagList;
	/** 宣传语 **/
	private String PromotionWord;
	
	/** 宣传语 **/
	public String getPromotionWord() {
		// The accessors are not in field order; PromotionWord is declared last but its accessors
		// come first.
		return PromotionWord;
	}
	/** 宣传语 **/
	public void setPromotionWord(String promotionWord) {
		PromotionWord = promotionWord;
	}
	/** SysNo **/
	public String getSysNo() {
		return SysNo;
	}
	/** SysNo **/
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	/** Name **/
	public String getName() {
		return Name;
	}
	/** Name **/
	public void setName(String name) {
		Name = name;
	}
	/** 商户介绍 **/
	public String getNote() {
		return Note;
	}
	/** 商户介绍 **/
	public void setNote(String note) {
		Note = note;
	}
	/** X坐标 **/
	public String getPointX() {
		// As in the spot entity, point coordinates and longitude/latitude are separate strings
		// with no conversion between them.
		return PointX;
	}
	/** X坐标 **/
	public void setPointX(String pointX) {
		PointX = pointX;
	}
	/** Y坐标 **/
	public String getPointY() {
		return PointY;
	}
	/** Y坐标 **/
	public void setPointY(String pointY) {
		PointY = pointY;
	}
	/** 经度 **/
	public String getLongitude() {
		return Longitude;
	}
	/** 经度 **/
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	/** 纬度 **/
	public String getLatitude() {
		return Latitude;
	}
	/** 纬度 **/
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	/** 地址 **/
	public String getAddress() {
		return Address;
	}
	/** 地址 **/
	public void setAddress(String address) {
		Address = address;
	}
	/** 营业时间 **/
	public String getOpenTime() {
		return OpenTime;
	}
	/** 营业时间 **/
	public void setOpenTime(String openTime) {
		OpenTime = openTime;
	}
	/** 联系电话 **/
	public String getTel() {
		return Tel;
	}
	/** 联系电话 **/
	public void setTel(String tel) {
		Tel = tel;
	}
	/** 电子化信息 **/
	public String getShowHtml() {
		// Holds HTML markup as a plain string; how it is rendered is up to the caller.
		return ShowHtml;
	}
	/** 电子化信息 **/
	public void setShowHtml(String showHtml) {
		ShowHtml = showHtml;
	}
	/** 商铺属性 **/
	public String[] getScenicSpotShopAttrs() {
		// Returns the array itself, so edits by the caller change this entity; it is null until
		// set.
		return ScenicSpotShopAttrs;
	}
	/** 商铺属性 **/
	public void setScenicSpotShopAttrs(String[] scenicSpotShopAttrs) {
		ScenicSpotShopAttrs = scenicSpotShopAttrs;
	}
	/** 商铺图片列表 **/
	public String[] getImgUrl() {
		return ImgUrl;
	}
	/** 商铺图片列表 **/
	public void setImgUrl(String[] imgUrl) {
		ImgUrl = imgUrl;
	}
	/** 商铺ID **/
	public String getScenicSpotShopID() {
		return ScenicSpotShopID;
	}
	/** 商铺ID **/
	public void setScenicSpotShopID(String scenicSpotShopID) {
		ScenicSpotShopID = scenicSpotShopID;
	}
	/** 网上预定序号 **/
	public String getOrderNum() {
		return OrderNum;
	}
	/** 网上预定序号 **/
	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}
	/** 是否有效 **/
	public String getStatus() {
		// A validity flag kept as text; nothing here turns it into a boolean.
		return Status;
	}
	/** 是否有效 **/
	public void setStatus(String status) {
		Status = status;
	}
	/** 图片总数 **/
	public String getImgNum() {
		// The image total is separate text, and nothing here ties it to the length of ImgUrl.
		return ImgNum;
	}
	/** 图片总数 **/
	public void setImgNum(String imgNum) {
		ImgNum = imgNum;
	}
	/** 景区Id **/
	public String getScenicSpotSysNo() {
		return ScenicSpotSysNo;
	}
	/** 景区Id **/
	public void setScenicSpotSysNo(String scenicSpotSysNo) {
		ScenicSpotSysNo = scenicSpotSysNo;
	}
	/** 优惠券列表 **/
	public List<ScenicSpotShopCouponListEntity> getScenicSpotShopCouponList() {
		// Null until set; elements are ScenicSpotShopCouponListEntity values holding code and
		// name.
		return ScenicSpotShopCouponList;
	}
	/** 优惠券列表 **/
	public void setScenicSpotShopCouponList(
			List<ScenicSpotShopCouponListEntity> scenicSpotShopCouponList) {
		ScenicSpotShopCouponList = scenicSpotShopCouponList;
	}
	/** 获取评分No **/
	public String getRatedGradeNo() {
		return RatedGradeNo;
	}
	/** 获取评分No **/
	public void setRatedGradeNo(String ratedGradeNo) {
		RatedGradeNo = ratedGradeNo;
	}
	/** 总分(返回结果为0时，表示无评分) **/
	public String getTotalRating() {
		// Per the field comment, 0 means no rating, so check for it before showing a score.
		return TotalRating;
	}
	/** 总分(返回结果为0时，表示无评分) **/
	public void setTotalRating(String totalRating) {
		TotalRating = totalRating;
	}
	/** 该商户的签到数 **/
	public String getScenicSpotShopSignNum() {
		// This count is stored separately and need not match the size of ScenicSpotShopSignList.
		return ScenicSpotShopSignNum;
	}
	/** 该商户的签到数 **/
	public void setScenicSpotShopSignNum(String scenicSpotShopSignNum) {
		ScenicSpotShopSignNum = scenicSpotShopSignNum;
	}
	/** 商户签到列表 **/
	public List<ScenicSpotSignListEntity> getScenicSpotShopSignList() {
		return ScenicSpotShopSignList;
	}
	/** 商户签到列表 **/
	public void setScenicSpotShopSignList(
			List<ScenicSpotSignListEntity> scenicSpotShopSignList) {
		ScenicSpotShopSignList = scenicSpotShopSignList;
	}
	/** 商户标签列表 **/
	public List<TravelRelationTagsEntity> getScenicSpotShopTagList() {
		// Same element type as a spot's tag list, so ScenicSpotTagListAdapter can show a shop's
		// tags too.
		return ScenicSpotShopTagList;
	}
	/** 商户标签列表 **/
	public void setScenicSpotShopTagList(
			List<TravelRelationTagsEntity> scenicSpotShopTagList) {
		// The setter keeps the caller's list reference, so later changes to that list show up
		// here.
		ScenicSpotShopTagList = scenicSpotShopTagList;
	}
}
