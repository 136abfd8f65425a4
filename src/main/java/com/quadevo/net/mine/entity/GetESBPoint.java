/*
 * Holds one record made of an identity id, card number, date, branch name, operation value, option
 * and a summed consumption amount, all as Strings with getters and setters.
 */
package com.quadevo.net.mine.entity;

public class GetESBPoint {
	private String FIDENTITYID;
	private String FCardNo;
	private String FDate;
	private String FBranchName;
	private String FOperValue;
	private String FOption;
	/**
	 * FOperValue and FSumConsumAmt stay Strings, so callers must parse them before comparing or
	 * adding them.
	 */
	private String FSumConsumAmt;

	public String getFBranchName() {
		return FBranchName;
	}

	public void setFBranchName(String fBranchName) {
		FBranchName = fBranchName;
	}

	public String getFDate() {
		return FDate;
	}

	public void setFDate(String fDate) {
		FDate = fDate;
	}

	public String getFOperValue() {
		return FOperValue;
	}

	public void setFOperValue(String fOperValue) {
		FOperValue = fOperValue;
	}

	public String getFOption() {
		return FOption;
	}

	public void setFOption(String fOption) {
		FOption = fOption;
	}

	public String getFIDENTITYID() {
		return FIDENTITYID;
	}

	public void setFIDENTITYID(String fIDENTITYID) {
		FIDENTITYID = fIDENTITYID;
	}

	public String getFCardNo() {
		return FCardNo;
	}

	public void setFCardNo(String fCardNo) {
		FCardNo = fCardNo;
	}

	public String getFSumConsumAmt() {
		return FSumConsumAmt;
	}

	public void setFSumConsumAmt(String fSumConsumAmt) {
		FSumConsumAmt = fSumConsumAmt;
	}

}
