/*
 * Read-only record for one product in a bundle sale: ids, name, and price, quantity and virtual
 * flag, all kept as strings, plus the order and sale rule numbers it belongs to. Callers must
 * parse the numeric fields themselves.
 */
package com.quadevo.net.main.entity;

import java.io.Serializable;

/**
 * 套餐商品
 */
public class SaleRuleProductListEntity implements Serializable {
	private String ProductSysNo;
	private String ProductId;
	private String ProductName;
	private String Price;
	private String Quantity;
	private String IsVirtual;
	private String SOSysNo;
	private String SaleRuleSysNo;

	public String getProductSysNo() {
		return ProductSysNo;
	}

	public String getProductId() {
		return ProductId;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getPrice() {
		return Price;
	}

	public String getQuantity() {
		return Quantity;
	}

	public String getIsVirtual() {
		return IsVirtual;
	}

	public String getSOSysNo() {
		return SOSysNo;
	}

	public String getSaleRuleSysNo() {
		return SaleRuleSysNo;
	}
}
