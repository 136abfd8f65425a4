/*
 * Mutable bean for one choice in a pop-up list: code, name and type id strings, plus a selected
 * flag that callers toggle through setSelected.
 */
package com.quadevo.net.entity;

import java.io.Serializable;

/**
 * 弹出选择项
 */
public class PopWindowEntity implements Serializable {
	private String Code;
	private String Name;
	private String TypeId;
	private boolean Selected;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public boolean isSelected() {
		return Selected;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}
}
