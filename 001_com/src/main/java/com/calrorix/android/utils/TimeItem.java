package com.calrorix.android.utils;

/**
 * The parts of a time found in a text, each as written there ("明年", "5月", "十二点"...);
 * an empty part was not given.
 */
public class TimeItem {
	public String startYear = "";
	public String startMonth = "";
	public String startDay = "";
	public String startWeek = "";
	/**
	 * The end parts have no counterpart to startWeek2.
	 */
	public String startWeek2 = "";
	public String startHours = "";
	public String startMinutes = "";
	public String startSeconds = "";
	public String endYear = "";
	public String endMonth = "";
	public String endDay = "";
	public String endWeek = "";
	public String endHours = "";
	public String endMinutes = "";
	public String endSeconds = "";

	/**
	 * The start parts are kept, so the time stays a single point.
	 */
	public void clearEndTime() {
		endYear = "";
		endMonth = "";
		endDay = "";
		endWeek = "";
		endHours = "";
		endMinutes = "";
		endSeconds = "";
	}

	/** The time's text: its parts in order. */
	@Override
	public String toString() {
		// Empty parts add nothing, so "明年" and "5月" give "明年5月". Start parts come before end
		// parts.
		return startYear + startMonth + startDay + startWeek + startWeek2 + startHours + startMinutes
				+ startSeconds + endYear + endMonth + endDay + endWeek + endHours + endMinutes + endSeconds;
	}
}
