/*
 * Holds a start and an end given as hour and minute, plus a lead time in hours and minutes. It has
 * getters only, so every field reads 0 until filled from outside this class.
 */
package cn.com.mivemex.mall.model;

public class TimeRange {

	private int startHour;

	private int startMinute;

	private int endHour;

	private int endMinute;

	private int leadHours;

	private int leadMinutes;

	public int getStartHour() {
		return startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public int getLeadHours() {
		return leadHours;
	}

	public int getLeadMinutes() {
		return leadMinutes;
	}
}
