/*
 * Carries everything shown about one scenic spot or scenic area: paging values, location as both
 * point coordinates and longitude/latitude, descriptive text, rating, image paths and nested lists
 * of tags, child spots, products, sign-ins and shops. It implements Serializable, so it can travel
 * through Java serialization, and that pulls in every element of its lists and its image array.
 * Each getter returns the stored reference, so lists and arrays are shared with the caller, not
 * copied. Numbers and flags are kept as strings and are never parsed here.
 */
package com.quadevo.net.map.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  获取景点信息 - 关联上层实体
 */
public class GetScenicSpotInfoEntity implements Serializable {
	/**
	 * A fixed id of 1 stops the stream identifier from being recomputed from the class shape, so
	 * adding or removing fields does not by itself make older serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 出行数 **/
	private String TravelNum;
	/** 每頁显示的行数 **/
	private String Rows;
	/** 页数 **/
	private String PageNum;
	/** 景點关联TAG **/
	private List<TravelRelationTagsEntity> ScenicSpotTagList;
	/** 获取评分No **/
	private String RatedGradeNo;
	/** 总分(返回结果为0时，表示无评分) **/
	private String TotalRating;
	/** 系统编号 **/
	private String SysNo;
	/** X坐标 **/
	private String PointX;
	/** Y坐标 **/
	private String PointY;
	/** 经度 **/
	private String Longitude;
	/** 纬度 **/
	private String Latitude;
	/** 半径 **/
	private String Radius;
	/** 名称 **/
	private String Name;
	/** 景区类型(0:景点/1:景区) **/
	private String ScenicType;
	/** 上级景区编号 **/
	private String ParentNodeSysNo;
	/** 开放时间 **/
	private String OpeningTime;
	/** 门票 **/
	private String Ticket;
	/** 地址 **/
	private String Address;
	/** 景点描述 **/
	private String Describe;
	/** 景点详细介绍 **/
	private String Content;
	/** 景区图片数组 **/
	private String[] ImgSrcList;
	/** 景区列表（当ScenicType为1 即景区时才有值） **/
	private List<ScenicSpotsEntity> ScenicSpots;
	/** 产品列表 **/
	private List<ProductListEntity> ProductList;
	/** 该景区的签到列表 **/
	private List<ScenicSpotSignListEntity> ScenicSpotSignList;
	/** 本景点所属商户 **/
	private List<GetScenicSpotShopEntity> ScenicSpotShop;
	/** 本景点的签到数 **/
	private String ScenicSpotSignNum;
	
	/** 出行数 **/
	public String getTravelNum() {
		// Counts and paging values are text; Rows and PageNum need parsing before use in page
		// arithmetic.
		return TravelNum;
	}
	/** 出行数 **/
	public void setTravelNum(String travelNum) {
		TravelNum = travelNum;
	}
	/** 每頁显示的行数 **/
	public String getRows() {
		return Rows;
	}
	/** 每頁显示的行数 **/
	public void setRows(String rows) {
		Rows = rows;
	}
	/** 页数 **/
	public String getPageNum() {
		return PageNum;
	}
	/** 页数 **/
	public void setPageNum(String pageNum) {
		PageNum = pageNum;
	}
	/** 景點关联TAG **/
	public List<TravelRelationTagsEntity> getScenicSpotTagList() {
		// The held list itself is returned, so a caller that edits it changes this entity too;
		// ScenicSpotTagListAdapter reads such a list live when built on it.
		return ScenicSpotTagList;
	}
	/** 景點关联TAG **/
	public void setScenicSpotTagList(
			List<TravelRelationTagsEntity> scenicSpotTagList) {
		// Serialization succeeds only if this list and its elements are serializable.
		ScenicSpotTagList = scenicSpotTagList;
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
		// Per the field comment, a value of 0 means no rating, so check for it before treating the
		// text as a real score.
		return TotalRating;
	}
	/** 总分(返回结果为0时，表示无评分) **/
	public void setTotalRating(String totalRating) {
		TotalRating = totalRating;
	}
	/** 系统编号 **/
	public String getSysNo() {
		return SysNo;
	}
	/** 系统编号 **/
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	/** X坐标 **/
	public String getPointX() {
		// PointX/PointY and Longitude/Latitude are stored separately, and nothing here converts
		// between the two pairs or keeps them in step.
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
	/** 半径 **/
	public String getRadius() {
		// Radius is text with no unit or range enforced here.
		return Radius;
	}
	/** 半径 **/
	public void setRadius(String radius) {
		Radius = radius;
	}
	/** 名称 **/
	public String getName() {
		return Name;
	}
	/** 名称 **/
	public void setName(String name) {
		Name = name;
	}
	/** 景区类型(0:景点/1:景区) **/
	public String getScenicType() {
		// The field comment gives 0 for a spot and 1 for an area, with ScenicSpots filled only in
		// the 1 case; this class stores both independently and enforces neither.
		return ScenicType;
	}
	/** 景区类型(0:景点/1:景区) **/
	public void setScenicType(String scenicType) {
		ScenicType = scenicType;
	}
	/** 上级景区编号 **/
	public String getParentNodeSysNo() {
		return ParentNodeSysNo;
	}
	/** 上级景区编号 **/
	public void setParentNodeSysNo(String parentNodeSysNo) {
		ParentNodeSysNo = parentNodeSysNo;
	}
	/** 开放时间 **/
	public String getOpeningTime() {
		return OpeningTime;
	}
	/** 开放时间 **/
	public void setOpeningTime(String openingTime) {
		OpeningTime = openingTime;
	}
	/** 门票 **/
	public String getTicket() {
		return Ticket;
	}
	/** 门票 **/
	public void setTicket(String ticket) {
		Ticket = ticket;
	}
	/** 地址 **/
	public String getAddress() {
		return Address;
	}
	/** 地址 **/
	public void setAddress(String address) {
		Address = address;
	}
	/** 景点描述 **/
	public String getDescribe() {
		return Describe;
	}
	/** 景点描述 **/
	public void setDescribe(String describe) {
		Describe = describe;
	}
	/** 景点详细介绍 **/
	public String getContent() {
		return Content;
	}
	/** 景点详细介绍 **/
	public void setContent(String content) {
		Content = content;
	}
	/** 景区图片数组 **/
	public String[] getImgSrcList() {
		// Returns the array itself, not a copy, so writing into it changes this entity; it is null
		// until set.
		return ImgSrcList;
	}
	/** 景区图片数组 **/
	public void setImgSrcList(String[] imgSrcList) {
		ImgSrcList = imgSrcList;
	}
	/** 景区列表（当ScenicType为1 即景区时才有值） **/
	public List<ScenicSpotsEntity> getScenicSpots() {
		return ScenicSpots;
	}
	/** 景区列表（当ScenicType为1 即景区时才有值） **/
	public void setScenicSpots(List<ScenicSpotsEntity> scenicSpots) {
		ScenicSpots = scenicSpots;
	}
	/** 产品列表 **/
	public List<ProductListEntity> getProductList() {
		return ProductList;
	}
	/** 产品列表 **/
	public void setProductList(List<ProductListEntity> productList) {
		ProductList = productList;
	}
	/** 该景区的签到列表 **/
	public List<ScenicSpotSignListEntity> getScenicSpotSignList() {
		// Any list field is null until its setter runs, so check before iterating.
		return ScenicSpotSignList;
	}
	/** 该景区的签到列表 **/
	public void setScenicSpotSignList(
			List<ScenicSpotSignListEntity> scenicSpotSignList) {
		ScenicSpotSignList = scenicSpotSignList;
	}
	/** 本景点所属商户 **/
	public List<GetScenicSpotShopEntity> getScenicSpotShop() {
		return ScenicSpotShop;
	}
	/** 本景点所属商户 **/
	public void setScenicSpotShop(List<GetScenicSpotShopEntity> scenicSpotShop) {
		ScenicSpotShop = scenicSpotShop;
	}
	/** 本景点的签到数 **/
	public String getScenicSpotSignNum() {
		// Stored apart from ScenicSpotSignList; nothing ties this count to that list's size.
		return ScenicSpotSignNum;
	}
	/** 本景点的签到数 **/
	public void setScenicSpotSignNum(String scenicSpotSignNum) {
		// The setter keeps the text as given, including null or non-numeric values.
		ScenicSpotSignNum = scenicSpotSignNum;
	}
	
}
