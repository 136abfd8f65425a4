/*
 * Pairs a total api-pay amount string with the list of api-pay entries. The total is stored as
 * given, not summed from the list.
 */
package com.quadevo.net.main.entity;

import java.util.List;

public class OrderApiPayInfoEntity {
	private String TotalApiPayAmt;
	private List<ApiPayListEntity> ApiPayList;


	public String getTotalApiPayAmt() {
		return TotalApiPayAmt;
	}

	public void setTotalApiPayAmt(String totalApiPayAmt) {
		TotalApiPayAmt = totalApiPayAmt;
	}

	public List<ApiPayListEntity> getApiPayList() {
		return ApiPayList;
	}

	public void setApiPayList(List<ApiPayListEntity> apiPayList) {
		ApiPayList = apiPayList;
	}
}
