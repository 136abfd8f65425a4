/*
 * Holds a notice type and its count, both as Strings. It is Serializable for Java serialization.
 */
package com.quadevo.net.mine.entity;

import java.io.Serializable;

public class GetNewsNoticeNumEntity implements Serializable {
	private String NoticeType;
	private String NoticeNum;

	public String getNoticeType() {
		return NoticeType;
	}

	public void setNoticeType(String noticeType) {
		NoticeType = noticeType;
	}

	public String getNoticeNum() {
		return NoticeNum;
	}

	public void setNoticeNum(String noticeNum) {
		NoticeNum = noticeNum;
	}

}
