/*
 * Holds a recipient's name, cell phone, area number, address and takeout-time info. The scalar
 * fields are stored as raw strings without format or range checks.
 */
package com.quadevo.net.main.entity;

public class OrderReceiveInfoEntity {

	private String ReceiveName;
	private String ReceiveCellPhone;
	/**
	 * The area number is a String, so numeric comparison needs parsing first.
	 */
	private String ReceiveAreaSysNo;
	private String ReceiveAddress;
	/**
	 * TakeoutTimeInfo uses the same type as the field in MyOrdersEntity. Each object keeps its own
	 * reference, and nothing links the two.
	 */
	private TakeoutTimeInfoEntity TakeoutTimeInfo;


	public String getReceiveName() {
		return ReceiveName;
	}

	public void setReceiveName(String receiveName) {
		ReceiveName = receiveName;
	}

	public String getReceiveCellPhone() {
		return ReceiveCellPhone;
	}

	public void setReceiveCellPhone(String receiveCellPhone) {
		ReceiveCellPhone = receiveCellPhone;
	}

	public String getReceiveAreaSysNo() {
		return ReceiveAreaSysNo;
	}

	public void setReceiveAreaSysNo(String receiveAreaSysNo) {
		ReceiveAreaSysNo = receiveAreaSysNo;
	}

	public String getReceiveAddress() {
		return ReceiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		ReceiveAddress = receiveAddress;
	}

	public TakeoutTimeInfoEntity getTakeoutTimeInfo() {
		return TakeoutTimeInfo;
	}

	public void setTakeoutTimeInfo(TakeoutTimeInfoEntity takeoutTimeInfo) {
		TakeoutTimeInfo = takeoutTimeInfo;
	}
}
