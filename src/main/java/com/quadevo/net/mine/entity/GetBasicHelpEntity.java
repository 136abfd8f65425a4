/*
 * Holds one help item: its number, name, content, another name and href, all as plain Strings with
 * getters and setters.
 */
package com.quadevo.net.mine.entity;

public class GetBasicHelpEntity {
	private String SysNo;
	private String BasicName;
	/**
	 * BasicContent is kept exactly as received; nothing here decodes or formats it.
	 */
	private String BasicContent;
	private String AnotherName;
	private String BasicHref;

	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}

	public String getBasicName() {
		return BasicName;
	}

	public void setBasicName(String basicName) {
		BasicName = basicName;
	}

	public String getBasicContent() {
		return BasicContent;
	}

	public void setBasicContent(String basicContent) {
		BasicContent = basicContent;
	}

	public String getAnotherName() {
		return AnotherName;
	}

	public void setAnotherName(String anotherName) {
		AnotherName = anotherName;
	}

	public String getBasicHref() {
		return BasicHref;
	}

	public void setBasicHref(String basicHref) {
		BasicHref = basicHref;
	}

}
