/*
 * Holds one promoted order line, covering product identity, quantities, prices, points, gift and
 * second-tier promotion details, and package naming. It nests: PromotionSOItem is a list of this
 * same type, so an item can carry child items that can carry their own, and a null list ends the
 * chain. All values are strings except IsGift. Every accessor stores or returns the field as is,
 * with no parsing, totals or limit checks, so any arithmetic happens in the caller after parsing.
 */
package com.quadevo.net.mine.entity;

import java.util.List;

/**
 * Accessors keep the field's leading capital, so SOItemProductType becomes getSOItemProductType,
 * and the boolean IsGift is read through isIsGift.
 */
public class PromotionSOItemEntity {
	 private String  SOItemProductType;//满赠满减字段
	 private String	 SaleRuleSysNo;
	 private String  GroupProductName;//组合套餐
	 private String  GiftProductName;//赠品（主条件）
	 /**
	  * Counts such as GiftNum and NextGiftNum are text, so a caller must parse them before doing
	  * arithmetic and must handle null when they were never set.
	  */
	 private String  GiftNum;//（主条件）
	 private String  NextGiftProductName;//赠品：次条件
	 private String  NextGiftNum;//赠品：次条件
	 /**
	  * The Next-prefixed fields are a second set of promotion values stored beside the main ones.
	  * This class never chooses between the two sets or checks that they are ordered.
	  */
	 private String  NextQuantity;//满款满量 次条件
	 private String  NextDiscountAmt;//满款满量 次优惠
	 private String  NextOrderPrice;//满款满量 次价格
	 private String  OrderId;
	 private String  ProductSysNo;
	 private String  Quantity;
	 private String  Weight;//重量
	 /**
	  * OrderPrice, Price, SumPrice and BasicPrice are held separately and never recomputed here,
	  * so SumPrice is not checked against OrderPrice times Quantity. For example, OrderPrice 10
	  * with Quantity 3 and SumPrice 25 is kept unchanged.
	  */
	 private String  OrderPrice;//价格
	 private String  Price;//原价
	 private String  SumPrice;//小计
	 private String  Point;//赠送积分
	 private String  PointType;//积分方式
	 private String  DiscountAmt;//享受的优惠
	 private String  ProductType;//退换货标志
	 private String  ExpectQty;
	 /**
	  * IsVirtual and IsTransport are strings, unlike the boolean IsGift, so callers compare text,
	  * and an unset value reads as null rather than false.
	  */
	 private String  IsVirtual;//是否是虚拟商品
	 private String  ProductID;
	 private String  ProductName;
	 private String  OnlineQty;
	 private String  ProductSmallImg;
	 private String  PromotionWord;//优惠信息
	 /**
	  * LimitedQty and MinOrderQuantity are only stored, and nothing here rejects a Quantity
	  * outside them. For example, Quantity 0 with MinOrderQuantity 1 is accepted.
	  */
	 private String  LimitedQty;//最大限量
	 private String  MinOrderQuantity;//最小限量 
	 private String  BasicPrice;//基准价
	 private String  IsTransport;
	 private String  SubTotalSOAmt;
	 private String  SubTotalPoint;
	 private String  TransportType;//商品的配送方式
	 /**
	  * IsGift is primitive, so an item never marked as a gift reads false.
	  */
	 private boolean IsGift;
	 private String PackageName;//组合套餐名称
	 /**
	  * Items of this same type can hang below this one. The setter stores the given list and the
	  * getter returns that same list, so changes made through it affect this item. A recursive
	  * walk over the children must stop at null.
	  */
	 private List<PromotionSOItemEntity> PromotionSOItem;
	 
	 
	 
	 
	public List<PromotionSOItemEntity> getPromotionSOItem() {
		return PromotionSOItem;
	}
	public void setPromotionSOItem(List<PromotionSOItemEntity> promotionSOItem) {
		PromotionSOItem = promotionSOItem;
	}
	public String getSOItemProductType() {
		return SOItemProductType;
	}
	public void setSOItemProductType(String sOItemProductType) {
		SOItemProductType = sOItemProductType;
	}
	public String getSaleRuleSysNo() {
		return SaleRuleSysNo;
	}
	public void setSaleRuleSysNo(String saleRuleSysNo) {
		SaleRuleSysNo = saleRuleSysNo;
	}
	public String getGroupProductName() {
		return GroupProductName;
	}
	public void setGroupProductName(String groupProductName) {
		GroupProductName = groupProductName;
	}
	public String getGiftProductName() {
		return GiftProductName;
	}
	public void setGiftProductName(String giftProductName) {
		GiftProductName = giftProductName;
	}
	public String getGiftNum() {
		return GiftNum;
	}
	public void setGiftNum(String giftNum) {
		GiftNum = giftNum;
	}
	public String getNextGiftProductName() {
		return NextGiftProductName;
	}
	public void setNextGiftProductName(String nextGiftProductName) {
		NextGiftProductName = nextGiftProductName;
	}
	public String getNextGiftNum() {
		return NextGiftNum;
	}
	public void setNextGiftNum(String nextGiftNum) {
		NextGiftNum = nextGiftNum;
	}
	public String getNextQuantity() {
		return NextQuantity;
	}
	public void setNextQuantity(String nextQuantity) {
		NextQuantity = nextQuantity;
	}
	public String getNextDiscountAmt() {
		return NextDiscountAmt;
	}
	public void setNextDiscountAmt(String nextDiscountAmt) {
		NextDiscountAmt = nextDiscountAmt;
	}
	public String getNextOrderPrice() {
		return NextOrderPrice;
	}
	public void setNextOrderPrice(String nextOrderPrice) {
		NextOrderPrice = nextOrderPrice;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getProductSysNo() {
		return ProductSysNo;
	}
	public void setProductSysNo(String productSysNo) {
		ProductSysNo = productSysNo;
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public String getOrderPrice() {
		return OrderPrice;
	}
	public void setOrderPrice(String orderPrice) {
		OrderPrice = orderPrice;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getSumPrice() {
		return SumPrice;
	}
	public void setSumPrice(String sumPrice) {
		SumPrice = sumPrice;
	}
	public String getPoint() {
		return Point;
	}
	public void setPoint(String point) {
		Point = point;
	}
	public String getPointType() {
		return PointType;
	}
	public void setPointType(String pointType) {
		PointType = pointType;
	}
	public String getDiscountAmt() {
		return DiscountAmt;
	}
	public void setDiscountAmt(String discountAmt) {
		DiscountAmt = discountAmt;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getExpectQty() {
		return ExpectQty;
	}
	public void setExpectQty(String expectQty) {
		ExpectQty = expectQty;
	}
	public String getIsVirtual() {
		return IsVirtual;
	}
	public void setIsVirtual(String isVirtual) {
		IsVirtual = isVirtual;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getOnlineQty() {
		return OnlineQty;
	}
	public void setOnlineQty(String onlineQty) {
		OnlineQty = onlineQty;
	}
	public String getProductSmallImg() {
		return ProductSmallImg;
	}
	public void setProductSmallImg(String productSmallImg) {
		ProductSmallImg = productSmallImg;
	}
	public String getPromotionWord() {
		return PromotionWord;
	}
	public void setPromotionWord(String promotionWord) {
		PromotionWord = promotionWord;
	}
	public String getLimitedQty() {
		return LimitedQty;
	}
	public void setLimitedQty(String limitedQty) {
		LimitedQty = limitedQty;
	}
	public String getMinOrderQuantity() {
		return MinOrderQuantity;
	}
	public void setMinOrderQuantity(String minOrderQuantity) {
		MinOrderQuantity = minOrderQuantity;
	}
	public String getBasicPrice() {
		return BasicPrice;
	}
	public void setBasicPrice(String basicPrice) {
		BasicPrice = basicPrice;
	}
	public String getIsTransport() {
		return IsTransport;
	}
	public void setIsTransport(String isTransport) {
		IsTransport = isTransport;
	}
	public String getSubTotalSOAmt() {
		return SubTotalSOAmt;
	}
	public void setSubTotalSOAmt(String subTotalSOAmt) {
		SubTotalSOAmt = subTotalSOAmt;
	}
	public String getSubTotalPoint() {
		return SubTotalPoint;
	}
	public void setSubTotalPoint(String subTotalPoint) {
		SubTotalPoint = subTotalPoint;
	}
	public String getTransportType() {
		return TransportType;
	}
	public void setTransportType(String transportType) {
		TransportType = transportType;
	}
	/**
	 * The doubled Is comes from the field name IsGift plus the boolean getter prefix.
	 */
	public boolean isIsGift() {
		return IsGift;
	}
	public void setIsGift(boolean isGift) {
		IsGift = isGift;
	}
	public String getPackageName() {
		return PackageName;
	}
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}
	 
	 
	 
}
