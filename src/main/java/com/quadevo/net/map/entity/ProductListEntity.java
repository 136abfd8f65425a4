/*
 * Describes one product listed under a scenic spot: identifiers, name and promotion text,
 * specification, origin, weight, shelf-life display, base and current price, points, order limits,
 * stock, rating figures and two image paths. Every field is a string with a plain getter and
 * setter, and nothing is parsed, checked or related to another field here, so numbers must be
 * converted by callers.
 */
package com.quadevo.net.map.entity;

/**
 *  景点产品List - 关联上层实体
 */
public class ProductListEntity {
	/** 系统编号 **/
	private String SysNo;
	/** 商品And或者组合 **/
	private String ProductID;
	/** 是否有赠品 **/
	private String IsVirtual;
	/** 名称 **/
	private String ProductName;
	/** 宣传语 **/
	private String PromotionWord;
	/** 规格 **/
	private String BriefName;
	/** 产地 **/
	private String ProducingArea;
	/** 重量 **/
	private String Weight;
	/** 有效期**/
	private String StorageDayShow;
	/** 基本价格 **/
	private String BasicPrice;
	/** 现在价格 **/
	private String CurrentPrice;
	/** 返点数 **/
	private String Point;
	/** 最少卖 **/
	private String MinOrderQuantity;
	/** 最多卖 **/
	private String LimitedQty;
	/** 公司库存 **/
	private String OnlineQty;
	/** 评分 **/
	private String AverageScore;
	/** 评分总数 **/
	private String TotalNum;
	/** 商品图片 **/
	private String ProductImg;
	/** 缩小图片 **/
	private String SmallSquareImg;

	/** 系统编号 **/
	public String getSysNo() {
		return SysNo;
	}
	/** 系统编号 **/
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	/** 商品And或者组合 **/
	public String getProductID() {
		// A separate identifier from SysNo; the class keeps both and does not link them.
		return ProductID;
	}
	/** 商品And或者组合 **/
	public void setProductID(String productID) {
		ProductID = productID;
	}
	/** 是否有赠品 **/
	public String getIsVirtual() {
		// The field comment calls this a gift flag, but its name says virtual; either way the
		// value is text and is not turned into a boolean here.
		return IsVirtual;
	}
	/** 是否有赠品 **/
	public void setIsVirtual(String isVirtual) {
		IsVirtual = isVirtual;
	}
	/** 名称 **/
	public String getProductName() {
		return ProductName;
	}
	/** 名称 **/
	public void setProductName(String productName) {
		ProductName = productName;
	}
	/** 宣传语 **/
	public String getPromotionWord() {
		return PromotionWord;
	}
	/** 宣传语 **/
	public void setPromotionWord(String promotionWord) {
		PromotionWord = promotionWord;
	}
	/** 规格 **/
	public String getBriefName() {
		return BriefName;
	}
	/** 规格 **/
	public void setBriefName(String briefName) {
		BriefName = briefName;
	}
	/** 产地 **/
	public String getProducingArea() {
		return ProducingArea;
	}
	/** 产地 **/
	public void setProducingArea(String producingArea) {
		ProducingArea = producingArea;
	}
	/** 重量 **/
	public String getWeight() {
		return Weight;
	}
	/** 重量 **/
	public void setWeight(String weight) {
		Weight = weight;
	}
	/** 有效期**/
	public String getStorageDayShow() {
		return StorageDayShow;
	}
	/** 有效期**/
	public void setStorageDayShow(String storageDayShow) {
		StorageDayShow = storageDayShow;
	}
	/** 基本价格 **/
	public String getBasicPrice() {
		// Prices are text, and this class does not check that the current price differs from or
		// stays below the base price.
		return BasicPrice;
	}
	/** 基本价格 **/
	public void setBasicPrice(String basicPrice) {
		BasicPrice = basicPrice;
	}
	/** 现在价格 **/
	public String getCurrentPrice() {
		return CurrentPrice;
	}
	/** 现在价格 **/
	public void setCurrentPrice(String currentPrice) {
		CurrentPrice = currentPrice;
	}
	/** 返点数 **/
	public String getPoint() {
		return Point;
	}
	/** 返点数 **/
	public void setPoint(String point) {
		Point = point;
	}
	/** 最少卖 **/
	public String getMinOrderQuantity() {
		// The minimum and maximum order quantities are stored separately; no rule that the minimum
		// is at most the maximum is enforced here.
		return MinOrderQuantity;
	}
	/** 最少卖 **/
	public void setMinOrderQuantity(String minOrderQuantity) {
		MinOrderQuantity = minOrderQuantity;
	}
	/** 最多卖 **/
	public String getLimitedQty() {
		return LimitedQty;
	}
	/** 最多卖 **/
	public void setLimitedQty(String limitedQty) {
		LimitedQty = limitedQty;
	}
	/** 公司库存 **/
	public String getOnlineQty() {
		// Stock is unparsed text; compare it with the quantity limits only after parsing.
		return OnlineQty;
	}
	/** 公司库存 **/
	public void setOnlineQty(String onlineQty) {
		OnlineQty = onlineQty;
	}
	/** 评分 **/
	public String getAverageScore() {
		// The average score and the rating count are independent strings; a count of 0 can still
		// come with any score text.
		return AverageScore;
	}
	/** 评分 **/
	public void setAverageScore(String averageScore) {
		AverageScore = averageScore;
	}
	/** 评分总数 **/
	public String getTotalNum() {
		return TotalNum;
	}
	/** 评分总数 **/
	public void setTotalNum(String totalNum) {
		TotalNum = totalNum;
	}
	/** 商品图片 **/
	public String getProductImg() {
		return ProductImg;
	}
	/** 商品图片 **/
	public void setProductImg(String productImg) {
		ProductImg = productImg;
	}
	/** 缩小图片 **/
	public String getSmallSquareImg() {
		// The small image path is separate from ProductImg and is not derived from it.
		return SmallSquareImg;
	}
	/** 缩小图片 **/
	public void setSmallSquareImg(String smallSquareImg) {
		SmallSquareImg = smallSquareImg;
	}
	
}
