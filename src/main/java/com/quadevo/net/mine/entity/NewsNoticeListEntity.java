/*
 * Holds one notice entry as strings: id, title, body, creation time, read status, notice type,
 * owning customer id and read time. Each field has a plain getter and setter, with no parsing of
 * the time strings.
 */
package com.quadevo.net.mine.entity;

public class NewsNoticeListEntity {

	private String SysNo;
	private String Title;
	private String Content;
	private String CreateTime;
	/**
	 * ReadStatus and ReadTime are independent, so a status can be set without a time, and nothing
	 * here restricts ReadStatus or NoticeType to any fixed set of values.
	 */
	private String ReadStatus;
	private String NoticeType;
	private String CustomerSysNo;
	private String ReadTime;
	public String getSysNo() {
		return SysNo;
	}
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getReadStatus() {
		return ReadStatus;
	}
	public void setReadStatus(String readStatus) {
		ReadStatus = readStatus;
	}
	public String getNoticeType() {
		return NoticeType;
	}
	public void setNoticeType(String noticeType) {
		NoticeType = noticeType;
	}
	public String getCustomerSysNo() {
		return CustomerSysNo;
	}
	public void setCustomerSysNo(String customerSysNo) {
		CustomerSysNo = customerSysNo;
	}
	public String getReadTime() {
		return ReadTime;
	}
	public void setReadTime(String readTime) {
		ReadTime = readTime;
	}

	
}
