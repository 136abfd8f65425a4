/*
 * Holds one user's profile as plain strings: identity, contact details, a delivery contact and
 * address, scores, account times and status, a portrait, a push tag, a cookie, and a set of
 * ESB-prefixed values. It implements Serializable, and because every field is a String, writing
 * the object to a stream needs no other serializable types. The accessors only store and return
 * values, with no parsing, trimming or checks, so null or empty strings pass through unchanged.
 */
package com.quadevo.net.entity;

import java.io.Serializable;

/**
 * 用户基本信息实体类
 */

public class UserInfo implements Serializable{

	/**
	 * Fixed at 1, so adding fields keeps the stream identity the same; changing this value makes
	 * objects written earlier fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Identifiers are kept as text; nothing here enforces a numeric form or uniqueness.
	 */
	private String SysNo;
	private String CustomerID;
	private String CustomerName;
	private String Gender;
	private String Email;
	private String Phone;
	/**
	 * Phone and CellPhone are separate values, and the Receive fields below form a delivery
	 * contact stored apart from the account's own contact fields.
	 */
	private String CellPhone;
	private String ReceiveName;
	private String ReceiveContact;
	private String ReceivePhone;
	private String ReceiveCellPhone;
	/**
	 * The area number and ReceiveAreaName are stored independently, so nothing keeps them
	 * consistent when only one is set.
	 */
	private String ReceiveAreaSysNo;
	private String ReceiveAddress;
	private String ReceiveZip;
	/**
	 * Scores arrive as text, so any arithmetic needs parsing by the caller, and a null or
	 * non-numeric value will fail there, not here.
	 */
	private String TotalScore;
	private String ValidScore;
	private String EmailStatus;
	/**
	 * Times are raw strings with no format imposed, so comparing them as strings orders them
	 * correctly only if every value shares one fixed format.
	 */
	private String RegisterTime;
	private String LastLoginTime;
	private String CustomerRankName;
	private String NickName;
	private String IDCard;
	/**
	 * The only field with a lowercase name; its accessors are still getCookie and setCookie.
	 */
	private String cookie;
	private String ConfirmPhone;
	private String Birthday;
	private String PortraitImgSrc;
	private String ReceiveAreaName;
	private String PushTag;
	
	/**
	 * These four values are kept apart from Phone, CustomerRankName and the score fields, and
	 * nothing copies values between the two sets.
	 */
	private String ESBMobile;
	private String ESBLevelName;
	private String ESBPoint;
	private String ESBAmt;
	
	public String getSysNo() {
		return SysNo;
	}
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	
	public String getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getCellPhone() {
		return CellPhone;
	}
	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}
	public String getReceiveName() {
		return ReceiveName;
	}
	public void setReceiveName(String receiveName) {
		ReceiveName = receiveName;
	}
	public String getReceiveContact() {
		return ReceiveContact;
	}
	public void setReceiveContact(String receiveContact) {
		ReceiveContact = receiveContact;
	}
	public String getReceivePhone() {
		return ReceivePhone;
	}
	public void setReceivePhone(String receivePhone) {
		ReceivePhone = receivePhone;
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
	public String getReceiveZip() {
		return ReceiveZip;
	}
	public void setReceiveZip(String receiveZip) {
		ReceiveZip = receiveZip;
	}
	public String getTotalScore() {
		return TotalScore;
	}
	public void setTotalScore(String totalScore) {
		TotalScore = totalScore;
	}
	public String getValidScore() {
		return ValidScore;
	}
	public void setValidScore(String validScore) {
		ValidScore = validScore;
	}
	public String getEmailStatus() {
		return EmailStatus;
	}
	public void setEmailStatus(String emailStatus) {
		EmailStatus = emailStatus;
	}
	public String getRegisterTime() {
		return RegisterTime;
	}
	public void setRegisterTime(String registerTime) {
		RegisterTime = registerTime;
	}
	public String getLastLoginTime() {
		return LastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		LastLoginTime = lastLoginTime;
	}
	public String getCustomerRankName() {
		return CustomerRankName;
	}
	public void setCustomerRankName(String customerRankName) {
		CustomerRankName = customerRankName;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getIDCard() {
		return IDCard;
	}
	/**
	 * The parameter iDCard is the lowercased form of IDCard, while the getter keeps the name
	 * getIDCard.
	 */
	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}
	public String getCookie() {
		return cookie;
	}
	/**
	 * The parameter has the same name as the field, so this. is needed; without it the line would
	 * only reassign the parameter and leave the field null.
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public String getConfirmPhone() {
		return ConfirmPhone;
	}
	public void setConfirmPhone(String confirmPhone) {
		ConfirmPhone = confirmPhone;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getPortraitImgSrc() {
		return PortraitImgSrc;
	}
	public void setPortraitImgSrc(String portraitImgSrc) {
		PortraitImgSrc = portraitImgSrc;
	}
	public String getReceiveAreaName() {
		return ReceiveAreaName;
	}
	public void setReceiveAreaName(String receiveAreaName) {
		ReceiveAreaName = receiveAreaName;
	}
	public String getPushTag() {
		return PushTag;
	}
	public void setPushTag(String pushTag) {
		PushTag = pushTag;
	}
	public String getESBMobile() {
		return ESBMobile;
	}
	/**
	 * ESB setters follow the same lowercased-first-letter parameter naming as setIDCard.
	 */
	public void setESBMobile(String eSBMobile) {
		ESBMobile = eSBMobile;
	}
	public String getESBLevelName() {
		return ESBLevelName;
	}
	public void setESBLevelName(String eSBLevelName) {
		ESBLevelName = eSBLevelName;
	}
	public String getESBPoint() {
		return ESBPoint;
	}
	public void setESBPoint(String eSBPoint) {
		ESBPoint = eSBPoint;
	}
	public String getESBAmt() {
		return ESBAmt;
	}
	public void setESBAmt(String eSBAmt) {
		ESBAmt = eSBAmt;
	}

	
	
}
