/*
 * Carries a paged result: the row count and page number as strings, a valid and a total score, and
 * one list per kind of record (customer points, favourite brands, orders, news, travel, scenic
 * spots with their sign-ins, pictures, tracks and shops). Every list and the single ScenicSpotInfo
 * start as null, so a getter returns null until its setter runs, and callers must check for null
 * rather than for an empty list. The getters and setters only store and hand back references, with
 * no copying or validation.
 */
package com.quadevo.net.entity;

import com.quadevo.net.main.entity.MyOrdersEntity;
import com.quadevo.net.map.entity.GetScenicSpotInfoEntity;
import com.quadevo.net.map.entity.GetScenicSpotShopEntity;
import com.quadevo.net.map.entity.ScenicSpotSignListEntity;
import com.quadevo.net.map.entity.ScenicSpotSignPicsEntity;
import com.quadevo.net.map.entity.ScenicSpotSignTrackListEntity;
import com.quadevo.net.map.entity.TravelListEntity;
import com.quadevo.net.mine.entity.CustomerPointsEntity;
import com.quadevo.net.mine.entity.FavoriteBrandsEntity;
import com.quadevo.net.mine.entity.GetTypeNewsEntity;

import java.util.List;

/**
 * 接口返回参数PageList封装实体
 */

public class BaseResponsePage {
	/**
	 * Row count is kept as text; callers parse it themselves, and a non-numeric or empty value is
	 * not rejected here.
	 */
	private String Rows;
	/**
	 * Page number is also text, with no range check, so zero or negative values pass through
	 * unchanged.
	 */
	private String PageNum;
	/**
	 * Both scores are strings, and nothing ties ValidScore to TotalScore or checks that one stays
	 * within the other.
	 */
	private String ValidScore;
	private String TotalScore;
	/**
	 * Each list below defaults to null, not to an empty list.
	 */
	private List<CustomerPointsEntity> CustomerPoints = null;
	private List<FavoriteBrandsEntity> FavoriteBrands = null;
	private List<MyOrdersEntity> MyOrders = null;
	private List<GetTypeNewsEntity> NewsList = null;
	private List<TravelListEntity> TravelList = null;
	/**
	 * The field and its accessors keep the spelling ScenicSpotlList, so any code naming it must
	 * use that exact form.
	 */
	private List<GetScenicSpotInfoEntity> ScenicSpotlList = null;
	private List<ScenicSpotSignListEntity> ScenicSpotSignList = null;
	private List<ScenicSpotSignPicsEntity> ScenicSpotSignPics = null;
	/**
	 * A single entity rather than a list, of the same type that ScenicSpotlList holds.
	 */
	private GetScenicSpotInfoEntity ScenicSpotInfo = null;
	private List<ScenicSpotSignTrackListEntity> ScenicSpotSignTrackList = null;
	private List<GetScenicSpotShopEntity> ScenicSpotShop=null;
	
	/**
	 * The shop sign-in list and picture list reuse the entity types of the scenic-spot sign-in
	 * fields above, but they are stored separately, so both pairs can be set at once without
	 * overwriting each other.
	 */
	private List<ScenicSpotSignListEntity> ScenicSpotShopSignList = null;
	private List<ScenicSpotSignPicsEntity> ScenicSpotShopSignPics = null;
	
	/**
	 * Returns the stored list itself, so a caller that changes it changes what every other holder
	 * of this object sees.
	 */
	public List<ScenicSpotSignListEntity> getScenicSpotShopSignList() {
		return ScenicSpotShopSignList;
	}

	public void setScenicSpotShopSignList(
			List<ScenicSpotSignListEntity> scenicSpotShopSignList) {
		ScenicSpotShopSignList = scenicSpotShopSignList;
	}

	public List<ScenicSpotSignPicsEntity> getScenicSpotShopSignPics() {
		return ScenicSpotShopSignPics;
	}

	public void setScenicSpotShopSignPics(
			List<ScenicSpotSignPicsEntity> scenicSpotShopSignPics) {
		ScenicSpotShopSignPics = scenicSpotShopSignPics;
	}

	public String getRows() {
		return Rows;
	}

	public void setRows(String rows) {
		Rows = rows;
	}

	public String getPageNum() {
		return PageNum;
	}

	public void setPageNum(String pageNum) {
		PageNum = pageNum;
	}
	
	public String getValidScore() {
		return ValidScore;
	}

	public void setValidScore(String validScore) {
		ValidScore = validScore;
	}

	public String getTotalScore() {
		return TotalScore;
	}

	public void setTotalScore(String totalScore) {
		TotalScore = totalScore;
	}

	public List<CustomerPointsEntity> getCustomerPoints() {
		return CustomerPoints;
	}

	public void setCustomerPoints(List<CustomerPointsEntity> customerPoints) {
		CustomerPoints = customerPoints;
	}

	public List<FavoriteBrandsEntity> getFavoriteBrands() {
		return FavoriteBrands;
	}

	public void setFavoriteBrands(List<FavoriteBrandsEntity> favoriteBrands) {
		FavoriteBrands = favoriteBrands;
	}

	public List<MyOrdersEntity> getMyOrders() {
		return MyOrders;
	}

	public void setMyOrders(List<MyOrdersEntity> myOrders) {
		MyOrders = myOrders;
	}

	public List<GetTypeNewsEntity> getNewsList() {
		return NewsList;
	}

	public void setNewsList(List<GetTypeNewsEntity> newsList) {
		NewsList = newsList;
	}

	public List<TravelListEntity> getTravelList() {
		return TravelList;
	}

	public void setTravelList(List<TravelListEntity> travelList) {
		TravelList = travelList;
	}

	public List<GetScenicSpotInfoEntity> getScenicSpotlList() {
		return ScenicSpotlList;
	}

	public void setScenicSpotlList(List<GetScenicSpotInfoEntity> scenicSpotlList) {
		ScenicSpotlList = scenicSpotlList;
	}

	public List<ScenicSpotSignListEntity> getScenicSpotSignList() {
		return ScenicSpotSignList;
	}

	public void setScenicSpotSignList(
			List<ScenicSpotSignListEntity> scenicSpotSignList) {
		ScenicSpotSignList = scenicSpotSignList;
	}

	public List<ScenicSpotSignPicsEntity> getScenicSpotSignPics() {
		return ScenicSpotSignPics;
	}

	public void setScenicSpotSignPics(
			List<ScenicSpotSignPicsEntity> scenicSpotSignPics) {
		ScenicSpotSignPics = scenicSpotSignPics;
	}

	/**
	 * Unlike the list getters, this returns one entity, or null if none was set.
	 */
	public GetScenicSpotInfoEntity getScenicSpotInfo() {
		return ScenicSpotInfo;
	}

	public void setScenicSpotInfo(GetScenicSpotInfoEntity scenicSpotInfo) {
		ScenicSpotInfo = scenicSpotInfo;
	}

	public List<ScenicSpotSignTrackListEntity> getScenicSpotSignTrackList() {
		return ScenicSpotSignTrackList;
	}

	public void setScenicSpotSignTrackList(
			List<ScenicSpotSignTrackListEntity> scenicSpotSignTrackList) {
		ScenicSpotSignTrackList = scenicSpotSignTrackList;
	}

	public List<GetScenicSpotShopEntity> getScenicSpotShop() {
		return ScenicSpotShop;
	}

	public void setScenicSpotShop(List<GetScenicSpotShopEntity> scenicSpotShop) {
		ScenicSpotShop = scenicSpotShop;
	}
	
}
