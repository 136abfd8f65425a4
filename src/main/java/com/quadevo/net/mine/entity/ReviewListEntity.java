/*
 * Plain mutable holder for one of the customer's reviews: order-item and order identifiers,
 * product display data, review text and score, and a nested list of replies. Every scalar field is
 * a String with a matching getter and setter, with no parsing, validation or derived values.
 * Fields that were never set read as null, and the reply list is stored and returned as the same
 * reference the caller supplied.
 */
package com.quadevo.net.mine.entity;

import java.util.List;

//我的评价实体类
public class ReviewListEntity {
    /*订单项编号*/
    private String SysNo;
    /*订单编号*/
    private String ReferenceSysNo;
    /*产品名称*/
    private String ProductName;
    /*产品图片*/
    private String ProductImg;
    /*产品价格*/
    private String Price;
    /*我的评价内容*/
    private String Content1;
    /*IP地址*/
    private String CustomerIP;
    /*分数*/
    private String Score;

    /*标题*/
    private String Title;
    /*评价类型*/
    private String ReferenceType;
    /**
     * Creation time is kept as an unparsed string, so any date handling or sorting is left to the
     * code that reads it.
     */
    private String CreateDate;
    /**
     * Point and the fields below hold numeric or flag values as text, so arithmetic needs parsing
     * by the caller; for example, Integer.parseInt on a null or non-numeric value throws
     * NumberFormatException.
     */
    private String Point;
    private String ProductSysNo;
    private String Quantity;
    /**
     * The flag is a String, not a boolean, so checks must compare its text value rather than test
     * it directly.
     */
    private String IsVirtual;
    private String ProductType;
    /*评价回复列表*/
    private List<ReviewReplyListEntity> ReviewReplyList;

    public String getSysNo() {
        return SysNo;
    }

    public void setSysNo(String sysNo) {
        SysNo = sysNo;
    }

    public String getReferenceSysNo() {
        return ReferenceSysNo;
    }

    public void setReferenceSysNo(String referenceSysNo) {
        ReferenceSysNo = referenceSysNo;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductImg() {
        return ProductImg;
    }

    public void setProductImg(String productImg) {
        ProductImg = productImg;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this entity;
     * it is null until setReviewReplyList is called.
     */
    public List<ReviewReplyListEntity> getReviewReplyList() {
        return ReviewReplyList;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up here; null is
     * accepted.
     */
    public void setReviewReplyList(List<ReviewReplyListEntity> reviewReplyList) {
        ReviewReplyList = reviewReplyList;
    }

    public String getContent1() {
        return Content1;
    }

    public void setContent1(String content1) {
        Content1 = content1;
    }

    public String getCustomerIP() {
        return CustomerIP;
    }

    public void setCustomerIP(String customerIP) {
        CustomerIP = customerIP;
    }

    /**
     * The score is text, so range checks or numeric display require parsing by the caller.
     */
    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getReferenceType() {
        return ReferenceType;
    }

    public void setReferenceType(String referenceType) {
        ReferenceType = referenceType;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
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

    public String getIsVirtual() {
        return IsVirtual;
    }

    public void setIsVirtual(String isVirtual) {
        IsVirtual = isVirtual;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }
}
