/*
 * Mutable holder for one order line: product identity and display data, quantity and price
 * figures, point values, gift and tiered-promotion fields, and a nested list of
 * PromotionSOItemEntity. Every value, including quantities, prices and flags, is a String, so any
 * arithmetic or comparison needs parsing by the caller, and unset fields read as null. Getters and
 * setters only store and return references, with nothing computed, checked or kept consistent
 * between fields.
 */
package com.quadevo.net.mine.entity;

import java.util.List;

/*订单项列表*/
public class SoItemsEntity {

    //商品编号
    private String ProductSysNo;
    //数量
    private String Quantity;
    //重量
    private String Weight;
    //成交价
    private String OrderPrice;
    /**
     * Price, OrderPrice and BasicPrice are set independently; nothing in this class relates one to
     * another.
     */
    private String Price;
    /**
     * Not computed from Price and Quantity: with Quantity "2" and Price "10", SumPrice stays null
     * until a caller sets it explicitly.
     */
    private String SumPrice;
    /**
     * Point and PointType are separate strings; nothing here ties a point value to its type.
     */
    private String Point;
    /**
     * Stored as text, so any comparison against known type values must be done on strings.
     */
    private String PointType;
    private String DiscountAmt;
    private String ProductType;
    private String ExpectQty;
    /**
     * IsVirtual, IsTransport and IsGift are flags kept as strings, so callers compare their text
     * rather than use them as booleans.
     */
    private String IsVirtual;
    private String ProductID;
    private String ProductName;
    private String OnlineQty;
    private String ProductSmallImg;
    private String PromotionWord;
    /**
     * Limit and minimum quantities are stored only; no check here stops Quantity from falling
     * outside them.
     */
    private String LimitedQty;
    //最小订单数量
    private String MinOrderQuantity;
    //基本价
    private String BasicPrice;
    private String IsTransport;
    /**
     * SubTotalSOAmt and SubTotalPoint are not summed from other fields; they hold whatever value
     * was last set.
     */
    private String SubTotalSOAmt;
    private String SubTotalPoint;
    //判断comboItem是否是赠品
    private String IsGift;
    //销售规则组
    private String SaleRuleSysNo;
    //套餐名
    private String PackageName;
    //订单项产品类型
    private String SOItemProductType;
    /**
     * Stored alongside PackageName with no link enforced between the two.
     */
    private String GroupProductName;
    //当前赠送产品名称
    private String GiftProductName;
    //当前赠送数量
    private String GiftNum;
    //下阶梯赠送产品名称
    private String NextGiftProductName;
    //下阶梯赠送数量
    private String NextGiftNum;
    //下阶梯购买产品数量
    private String NextQuantity;
    //下阶梯优惠金额
    private String NextDiscountAmt;
    /**
     * The Next* fields describe the next tier independently; nothing checks that NextQuantity,
     * NextDiscountAmt, NextOrderPrice and the next gift values agree with each other or with the
     * current tier.
     */
    private String NextOrderPrice;

    /**
     * Null until setPromotionSOItem is called, so code that iterates it must check for null first.
     */
    private List<PromotionSOItemEntity> PromotionSOItem;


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

    public String getIsGift() {
        return IsGift;
    }

    public void setIsGift(String isGift) {
        IsGift = isGift;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    /**
     * Under JavaBeans naming this property stays SOItemProductType because its first two letters
     * are upper-case, which matters to tools that match properties by name.
     */
    public String getSOItemProductType() {
        return SOItemProductType;
    }

    /**
     * The parameter starts with a lower-case s only by naming; the value is stored unchanged.
     */
    public void setSOItemProductType(String sOItemProductType) {
        SOItemProductType = sOItemProductType;
    }

    /**
     * Returns the stored list, not a copy, so edits through it alter this entity.
     */
    public List<PromotionSOItemEntity> getPromotionSOItem() {
        return PromotionSOItem;
    }

    public void setPromotionSOItem(List<PromotionSOItemEntity> promotionSOItem) {
        PromotionSOItem = promotionSOItem;
    }
}
