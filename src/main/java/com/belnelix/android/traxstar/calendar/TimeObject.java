package com.belnelix.android.traxstar.calendar;

/**
 * Time segment class
 */
public class TimeObject {
	/**
	 * endTime pairs with startTime to mark the segment's span.
	 */
	public final CharSequence text; // Text displayed
	public final long startTime; // Time, used for ordering data
	public final long endTime;

	public TimeObject(CharSequence text, long startTime, long endTime) {
		this.text = text;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
