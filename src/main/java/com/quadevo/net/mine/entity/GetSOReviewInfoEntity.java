/*
 * Holds one review option with its id, title, display type and note, plus a selection flag that
 * starts false and is changed through setSelected.
 */
package com.quadevo.net.mine.entity;

public class GetSOReviewInfoEntity {

	private String SysNo;
	private String Title;
	private String ShowType;
	private String Note;

	/**
	 * Unlike the other fields, this one is lowercase and explicitly initialised to false, so a new
	 * option starts unselected.
	 */
	private boolean isSelected = false;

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

	public String getShowType() {
		return ShowType;
	}

	public void setShowType(String showType) {
		ShowType = showType;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * The parameter has the same name as the field, so this. is required; without it the
	 * assignment would only write back to the parameter.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
