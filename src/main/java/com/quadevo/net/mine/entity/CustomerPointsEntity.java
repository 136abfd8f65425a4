/*
 * Holds one point or balance log record. Every value is a String, including amounts and times, and
 * the class has only getters and setters.
 */
package com.quadevo.net.mine.entity;

public class CustomerPointsEntity {
	private String BlanceAmt;
	private String SysNo;
	private String CustomerSysNo;
	/**
	 * PointLogType is stored apart from PointLogTypeName; nothing here keeps the two consistent.
	 */
	private String PointLogType;
	private String PointLogTypeName;
	/**
	 * PointAmount and CreateTime are Strings, so callers must parse them before doing arithmetic
	 * or sorting.
	 */
	private String PointAmount;
	private String CreateTime;
	private String Memo;
	private String FOption;

	public String getBlanceAmt() {
		return BlanceAmt;
	}

	public void setBlanceAmt(String blanceAmt) {
		BlanceAmt = blanceAmt;
	}

	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}

	public String getCustomerSysNo() {
		return CustomerSysNo;
	}

	public void setCustomerSysNo(String customerSysNo) {
		CustomerSysNo = customerSysNo;
	}

	public String getPointLogType() {
		return PointLogType;
	}

	public void setPointLogType(String pointLogType) {
		PointLogType = pointLogType;
	}

	public String getPointAmount() {
		return PointAmount;
	}

	public void setPointAmount(String pointAmount) {
		PointAmount = pointAmount;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getPointLogTypeName() {
		return PointLogTypeName;
	}

	public void setPointLogTypeName(String pointLogTypeName) {
		PointLogTypeName = pointLogTypeName;
	}

	public String getFOption() {
		return FOption;
	}

	public void setFOption(String fOption) {
		FOption = fOption;
	}

}
