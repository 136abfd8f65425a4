/*
 * Holds one order's review data: two order identifiers, the order date and a list of
 * ReviewListEntity entries, set and read through plain accessors with no checks.
 */
package com.quadevo.net.mine.entity;

import java.util.List;

public class GetSOMasterReviewEntity {

	private String SoId;//订单编号
	/**
	 * SoSysNo is a separate field from SoId, so setting one leaves the other unchanged.
	 */
	private String SoSysNo;//订单编号
	private String OrderDate;
	private List<ReviewListEntity> ReviewList;
	public String getSoSysNo() {
		return SoSysNo;
	}
	public void setSoSysNo(String soSysNo) {
		SoSysNo = soSysNo;
	}
	public String getSoId() {
		return SoId;
	}
	public void setSoId(String soId) {
		SoId = soId;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}
	public List<ReviewListEntity> getReviewList() {
		return ReviewList;
	}
	public void setReviewList(List<ReviewListEntity> reviewList) {
		ReviewList = reviewList;
	}
	
	

}
