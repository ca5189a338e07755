package com.belnelix.android.traxstar.calendar;

/**
 * Time step of the date slider. The time picker moves in single minutes.
 */
public class TimeLabeler
{
	/**
	 * In minutes. 1 means any minute of the hour can be picked.
	 */
	public static final int MINUTEINTERVAL = 1;
}
