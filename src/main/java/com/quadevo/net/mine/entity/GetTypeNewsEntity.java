/*
 * One message in a category listing: its number, title and creation date, all as strings.
 */
package com.quadevo.net.mine.entity;

import java.io.Serializable;

/**
 * 分类消息
 */
public class GetTypeNewsEntity implements Serializable {
	private String SysNo;
	private String Title;
	private String CreateDate;

	public String getSysNo() {
		return SysNo;
	}

	public String getTitle() {
		return Title;
	}

	public String getCreateDate() {
		return CreateDate;
	}
}
