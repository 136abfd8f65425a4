/*
 * Pairs a total card amount string with its list of card entries, stored and returned by reference
 * without copying.
 */
package com.quadevo.net.main.entity;

import java.util.List;

public class OrderFliportCardInfoEntity {
	/**
	 * The total is held as given. Summing the listed entries' amounts is not done here and may not
	 * match.
	 */
	private String TotalFliportCardAmt;
	private List<FliportCardListEntity> FliportCardList;
	public String getTotalFliportCardAmt() {
		return TotalFliportCardAmt;
	}
	public void setTotalFliportCardAmt(String totalFliportCardAmt) {
		TotalFliportCardAmt = totalFliportCardAmt;
	}
	public List<FliportCardListEntity> getFliportCardList() {
		return FliportCardList;
	}
	public void setFliportCardList(List<FliportCardListEntity> fliportCardList) {
		FliportCardList = fliportCardList;
	}
}
