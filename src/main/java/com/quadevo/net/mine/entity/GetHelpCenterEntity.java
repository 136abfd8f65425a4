/*
 * Holds a SysNo and EnumTypeName pair. It is Serializable, so it can be passed through Java
 * serialization.
 */
package com.quadevo.net.mine.entity;

import java.io.Serializable;

public class GetHelpCenterEntity implements Serializable {
	private String SysNo;
	private String EnumTypeName;

	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}

	public String getEnumTypeName() {
		return EnumTypeName;
	}

	public void setEnumTypeName(String enumTypeName) {
		EnumTypeName = enumTypeName;
	}

}
