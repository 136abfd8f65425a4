/*
 * Plain holder for take-out time settings: seven String fields, each with a getter and setter, and
 * no parsing or checks, so any unset field reads as null.
 */
package com.quadevo.net.main.entity;

public class TakeoutTimeInfoEntity {
	
	/**
	 * Nothing here checks that MinTakeOutTime is not later than MaxTakeOutTime; both stay unparsed
	 * text.
	 */
	private String MinTakeOutTime;
	private String MaxTakeOutTime;
	private String TakeoutWorkStart;
	private String TakeoutWorkEnd;
	/**
	 * TimeInterval and TimeOffset are kept as text too, so callers that compute times from them
	 * must parse them and cope with null or malformed values.
	 */
	private String TimeInterval;
	private String TimeOffset;
	private String MaxDate;
	
	public String getMinTakeOutTime() {
		return MinTakeOutTime;
	}
	public void setMinTakeOutTime(String minTakeOutTime) {
		MinTakeOutTime = minTakeOutTime;
	}
	public String getMaxTakeOutTime() {
		return MaxTakeOutTime;
	}
	public void setMaxTakeOutTime(String maxTakeOutTime) {
		MaxTakeOutTime = maxTakeOutTime;
	}
	public String getTakeoutWorkStart() {
		return TakeoutWorkStart;
	}
	public void setTakeoutWorkStart(String takeoutWorkStart) {
		TakeoutWorkStart = takeoutWorkStart;
	}
	public String getTakeoutWorkEnd() {
		return TakeoutWorkEnd;
	}
	public void setTakeoutWorkEnd(String takeoutWorkEnd) {
		TakeoutWorkEnd = takeoutWorkEnd;
	}
	public String getTimeInterval() {
		return TimeInterval;
	}
	public void setTimeInterval(String timeInterval) {
		TimeInterval = timeInterval;
	}
	public String getTimeOffset() {
		return TimeOffset;
	}
	public void setTimeOffset(String timeOffset) {
		TimeOffset = timeOffset;
	}
	public String getMaxDate() {
		return MaxDate;
	}
	public void setMaxDate(String maxDate) {
		MaxDate = maxDate;
	}
	
	
}
