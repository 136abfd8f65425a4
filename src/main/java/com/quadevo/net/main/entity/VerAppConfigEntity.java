/*
 * Plain holder for app and version configuration values: seven String fields with one getter and
 * setter each, no logic, and null for any field never set.
 */
package com.quadevo.net.main.entity;

public class VerAppConfigEntity {
	
	/**
	 * Flag-like values such as this one stay Strings, and the accessor names follow the field
	 * spelling exactly.
	 */
	private String IsStartBlanceAmt;
	private String ApiVer;
	private String TipContent;
	private String TipType;
	private String CallType;
	/**
	 * Held as unchecked text, and may be null.
	 */
	private String DowUrl;
	private String Build;
	
	public String getIsStartBlanceAmt() {
		return IsStartBlanceAmt;
	}
	public void setIsStartBlanceAmt(String isStartBlanceAmt) {
		IsStartBlanceAmt = isStartBlanceAmt;
	}
	public String getApiVer() {
		return ApiVer;
	}
	public void setApiVer(String apiVer) {
		ApiVer = apiVer;
	}
	public String getTipContent() {
		return TipContent;
	}
	public void setTipContent(String tipContent) {
		TipContent = tipContent;
	}
	public String getTipType() {
		return TipType;
	}
	public void setTipType(String tipType) {
		TipType = tipType;
	}
	public String getCallType() {
		return CallType;
	}
	public void setCallType(String callType) {
		CallType = callType;
	}
	public String getDowUrl() {
		return DowUrl;
	}
	public void setDowUrl(String dowUrl) {
		DowUrl = dowUrl;
	}
	public String getBuild() {
		return Build;
	}
	public void setBuild(String build) {
		Build = build;
	}
	
	
}
