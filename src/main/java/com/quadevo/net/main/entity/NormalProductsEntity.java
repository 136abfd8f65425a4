/*
 * Holds one product line of an order, carrying order and product numbers, name, price, quantity,
 * review values, image, discount, sale rule number, virtual flag, type and its sale rule products.
 * All scalar values are strings with no parsing or validation.
 */
package com.quadevo.net.main.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime derives one from the class shape. Changing fields
 * alters it and breaks previously serialized data.
 */
public class NormalProductsEntity implements Serializable{
	/**
	 * The field has the same name as the order number in MyOrdersEntity, but nothing here enforces
	 * that they match.
	 */
	private String SOSysNo;
	/**
	 * ProductSysNo and ProductId are kept as two separate strings. Neither is derived from the
	 * other.
	 */
	private String ProductSysNo;
	private String ProductId;
	private String ProductName;
	private String Price;
	private String Quantity;
	private String ReviewSysNo;
	private String ReviewScore;
	private String ProductImg;
	private String Discount;
	private String SaleRuleSysNo;
	/**
	 * IsVirtual is a String, not a boolean, so callers must compare its text.
	 */
	private String IsVirtual;
	private String ProductType;
	/**
	 * The declared List type is not Serializable itself. Serializing this object works only if the
	 * actual list instance and every element are serializable at runtime.
	 */
	private List<SaleRuleProductListEntity>SaleRuleProductList;
	

	public List<SaleRuleProductListEntity> getSaleRuleProductList() {
		return SaleRuleProductList;
	}

	public void setSaleRuleProductList(List<SaleRuleProductListEntity> saleRuleProductList) {
		SaleRuleProductList = saleRuleProductList;
	}

	public String getProductType() {
		return ProductType;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

	public String getIsVirtual() {
		return IsVirtual;
	}

	public void setIsVirtual(String isVirtual) {
		IsVirtual = isVirtual;
	}

	public String getSaleRuleSysNo() {
		return SaleRuleSysNo;
	}

	public void setSaleRuleSysNo(String saleRuleSysNo) {
		SaleRuleSysNo = saleRuleSysNo;
	}

	public String getSOSysNo() {
		return SOSysNo;
	}

	public void setSOSysNo(String sOSysNo) {
		SOSysNo = sOSysNo;
	}

	public String getProductSysNo() {
		return ProductSysNo;
	}

	public void setProductSysNo(String productSysNo) {
		ProductSysNo = productSysNo;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getQuantity() {
		return Quantity;
	}

	public void setQuantity(String quantity) {
		Quantity = quantity;
	}

	public String getReviewSysNo() {
		return ReviewSysNo;
	}

	public void setReviewSysNo(String reviewSysNo) {
		ReviewSysNo = reviewSysNo;
	}

	public String getReviewScore() {
		return ReviewScore;
	}

	public void setReviewScore(String reviewScore) {
		ReviewScore = reviewScore;
	}

	public String getProductImg() {
		return ProductImg;
	}

	public void setProductImg(String productImg) {
		ProductImg = productImg;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}
}
