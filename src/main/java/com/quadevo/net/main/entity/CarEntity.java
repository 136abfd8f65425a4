/*
 * Holds one item's product number, quantity and expected quantity as strings, through plain
 * getters and setters that neither check nor convert.
 */
package com.quadevo.net.main.entity;

public class CarEntity {
	
	 private String ProductSysNo; 
	 private String Quantity;
	 private String ExpectQty;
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
	public String getExpectQty() {
		return ExpectQty;
	}
	public void setExpectQty(String expectQty) {
		ExpectQty = expectQty;
	}
}
